/*
 * A small caller-ID card shown as its own activity over the lock screen and the system call
 * screen, for devices where a window overlay can't be drawn. createCallerIdOverlayIntent (in
 * app/telephony/CallHelper.kt) opens it with the number, the name, the CallSource name and the
 * direction; updateOverlay binds them through CallerIdOverlay2 (incoming or outgoing card). A
 * CallStateListener of kind 3 follows the call: it records lastCallState and posts
 * CallerIdOverlayRunnable steps that close the card once the call is answered or over, or turn it
 * into the missed-call card (missedCall) when a ringing call goes idle unanswered. dismissAfter
 * schedules the close; dismiss closes at once. Hilt runs ActivityMembersInjector kind 16, which
 * only marks the activity injected.
 */
package com.quadetec.mobilego.presentation.ui.screens.calls;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;

import app.callqueue.CallerIdOverlayAction;
import app.callqueue.CallerIdOverlayRunnable;
import app.injection.ActivityMembersInjector;

import com.quadetec.mobilego.R;
import com.quadetec.mobilego.util.CallSource;
import com.quadetec.mobilego.util.CallStateListener;
import com.quadetec.mobilego.util.CallerIdOverlay2;
import com.quadetec.mobilego.util.CallerIdResult;

import dagger.hilt.android.AndroidEntryPoint;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;

@AndroidEntryPoint
public final class CallerIdOverlayActivity extends AppCompatActivity implements GeneratedComponentManagerHolder {
    /**
     * Read by CallerIdOverlayAction and CallerIdOverlayRunnable before they touch the activity, so
     * that this class is initialised first; it carries no value of its own.
     */
    public static int ACTION_TOKEN;

    private static final String TAG = "CallerIdOverlayAct";

    /** Set by ActivityMembersInjector kind 16, so the injection runs once. */
    public boolean injected = false;
    public volatile ActivityComponentManager componentManager;
    public final Object componentManagerLock = new Object();

    /** Every close, refresh and missed-call step is posted here. */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** The TelephonyManager state (0 idle, 1 ringing, 2 off-hook) last seen by the listener. */
    public int lastCallState;
    /**
     * True once the call is known to be connected: an outgoing call from the start, an incoming
     * one when the phone goes off-hook while this card shows. The listener reads it to tell an
     * answered call's end from a missed call.
     */
    public boolean wasAnswered;
    /** The incoming caller, kept to show the missed-call card if the ringing stops unanswered. */
    public CallerIdResult missedCall;

    private CallerIdResult current;
    private boolean outgoing;
    private CallStateListener stateListener;
    private Runnable pendingDismiss;

    public CallerIdOverlayActivity() {
        super();
        addOnContextAvailableListener(new ActivityMembersInjector(this, 16));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setShowWhenLocked(true);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
        setContentView(R.layout.activity_caller_id_overlay);
        updateOverlay();
        listenForCallState();
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if (this.pendingDismiss != null) {
            this.mainHandler.removeCallbacks(this.pendingDismiss);
            this.pendingDismiss = null;
        }
        updateOverlay();
    }

    /**
     * Reads the caller from the intent extras and binds the card: the outgoing card for
     * extra_outgoing, else the incoming one. A number-less intent closes the card.
     */
    public final void updateOverlay() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        String phone = intent.getStringExtra("extra_phone");
        if (phone == null || phone.trim().isEmpty()) {
            Log.d(TAG, "no number in intent, closing");
            dismiss();
            return;
        }
        String name = intent.getStringExtra("extra_display_name");
        if (name == null || name.trim().isEmpty()) {
            name = phone;
        }
        CallSource source = CallSource.NONE;
        String sourceName = intent.getStringExtra("extra_source");
        if (sourceName != null) {
            try {
                source = CallSource.valueOf(sourceName);
            } catch (IllegalArgumentException e) {
                Log.w(TAG, "unknown caller source " + sourceName);
            }
        }
        this.outgoing = intent.getBooleanExtra("extra_outgoing", false);
        this.current = new CallerIdResult(phone, name, source, source == CallSource.BLOCKED, source == CallSource.SPAM, false, source == CallSource.PHONE, false, null);
        View root = findViewById(R.id.callerIdOverlayCard).getRootView();
        if (this.outgoing) {
            // An outgoing call is connected from the start, so its end closes the card.
            this.wasAnswered = true;
            this.missedCall = null;
            CallerIdOverlay2.INSTANCE.showOutgoingCall(this, root, this.current, new CallerIdOverlayAction(this, 2));
        } else {
            this.wasAnswered = false;
            this.missedCall = this.current;
            CallerIdOverlay2.INSTANCE.showIncomingCall(this, root, this.current, new CallerIdOverlayAction(this, 4));
        }
        Log.d(TAG, "overlay activity bound phone=" + phone + " outgoing=" + this.outgoing);
    }

    /** Closes the card after delayMs; a later call replaces an earlier pending close. */
    public final void dismissAfter(long delayMs) {
        if (this.pendingDismiss != null) {
            this.mainHandler.removeCallbacks(this.pendingDismiss);
        }
        this.pendingDismiss = new CallerIdOverlayRunnable(this, 0);
        this.mainHandler.postDelayed(this.pendingDismiss, delayMs);
    }

    /** Closes the card now, dropping every pending step and the call-state listener. */
    public final void dismiss() {
        this.mainHandler.removeCallbacksAndMessages(null);
        this.pendingDismiss = null;
        stopListening();
        if (!isFinishing()) {
            finish();
        }
    }

    private void listenForCallState() {
        if (ContextCompat.checkSelfPermission(this, "android.permission.READ_PHONE_STATE") != 0) {
            return;
        }
        Object service = getSystemService("phone");
        if (!(service instanceof TelephonyManager)) {
            return;
        }
        TelephonyManager manager = (TelephonyManager) service;
        try {
            this.lastCallState = manager.getCallState();
            if (this.lastCallState == 2 && !this.outgoing) {
                this.wasAnswered = true;
            }
            this.stateListener = new CallStateListener(3, this);
            manager.listen(this.stateListener, PhoneStateListener.LISTEN_CALL_STATE);
        } catch (Exception e) {
            Log.w(TAG, "call state listener not registered", e);
        }
    }

    private void stopListening() {
        CallStateListener listener = this.stateListener;
        this.stateListener = null;
        Object service = getSystemService("phone");
        if (listener != null && service instanceof TelephonyManager) {
            try {
                ((TelephonyManager) service).listen(listener, PhoneStateListener.LISTEN_NONE);
            } catch (Exception e) {
                Log.w(TAG, "call state listener not removed", e);
            }
        }
    }

    @Override
    public final void onDestroy() {
        this.mainHandler.removeCallbacksAndMessages(null);
        stopListening();
        super.onDestroy();
    }

    public final ActivityComponentManager activityComponentManager() {
        if (this.componentManager == null) {
            synchronized (this.componentManagerLock) {
                if (this.componentManager == null) {
                    this.componentManager = new ActivityComponentManager(this);
                }
            }
        }
        return this.componentManager;
    }

    @Override
    public final GeneratedComponentManager componentManager() {
        return activityComponentManager();
    }

    @Override
    public final Object generatedComponent() {
        return activityComponentManager().generatedComponent();
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
