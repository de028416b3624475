/*
 * Views of the in-call caller-ID overlay (the small card with a hang-up button that stays over the
 * phone's call screen). scheduleOverlayUpdate starts the call timer on the card's status line: the
 * status shows the time since lastUpdateMillis, redrawn every second on handler while the view is
 * attached and has a status line, and a new schedule for another view replaces the running one.
 * bindHangupButton makes the card's hang-up button end the current call through TelecomManager
 * (which needs ANSWER_PHONE_CALLS) and then run the given action; when the call could not be ended
 * a short toast says so.
 */
package com.quadetec.mobilego.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.telecom.TelecomManager;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.quadetec.mobilego.R;

import kotlin.jvm.functions.Function0;

public final class CallOverlayViews {
    private static final String TAG = "CallOverlayViews";

    /** Main-thread handler the timer ticks run on. */
    public static final Handler handler = new Handler(Looper.getMainLooper());
    /** Wall-clock time the running call timer counts from. */
    public static volatile long lastUpdateMillis;

    /** The tick that is running now, so a new schedule can stop it. */
    private static Runnable timerTick;
    private static View timerView;

    private CallOverlayViews() {
    }

    /**
     * Starts (or keeps) the call timer on view's status line. The start time is kept when the same
     * view is scheduled again, so a refresh does not restart the count.
     */
    public static void scheduleOverlayUpdate(View view) {
        if (view == null) {
            return;
        }
        if (timerTick != null) {
            handler.removeCallbacks(timerTick);
        }
        if (timerView != view || lastUpdateMillis <= 0L) {
            lastUpdateMillis = System.currentTimeMillis();
        }
        timerView = view;
        Runnable tick = new Runnable() {
            @Override
            public void run() {
                TextView status = view.findViewById(R.id.tvOverlayStatus);
                // Without a status line the timer stops.
                if (status == null || timerTick != this) {
                    return;
                }
                long elapsedSec = (System.currentTimeMillis() - lastUpdateMillis) / 1000L;
                if (elapsedSec < 0L) {
                    elapsedSec = 0L;
                }
                status.setText(CallerIdUtils.formatDuration((int) elapsedSec));
                handler.postDelayed(this, 1000L);
            }
        };
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (timerTick == tick) {
                    handler.removeCallbacks(tick);
                    handler.post(tick);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                handler.removeCallbacks(tick);
            }
        });
        timerTick = tick;
        handler.post(tick);
    }

    /** Wires the hang-up button of view, if it has one. */
    public static void bindHangupButton(Context context, View view, Function0<?> onHungUp) {
        View button = view.findViewById(R.id.btnOverlayHangup);
        if (button == null) {
            return;
        }
        button.setOnClickListener(v -> {
            boolean ended = false;
            if (ContextCompat.checkSelfPermission(context, "android.permission.ANSWER_PHONE_CALLS") == 0) {
                try {
                    Object service = context.getSystemService(Context.TELECOM_SERVICE);
                    TelecomManager telecom = service instanceof TelecomManager ? (TelecomManager) service : null;
                    ended = telecom != null && telecom.endCall();
                } catch (Exception e) {
                    Log.w(TAG, "endCall failed", e);
                }
            }
            if (ended) {
                if (timerTick != null) {
                    handler.removeCallbacks(timerTick);
                    timerTick = null;
                }
                if (onHungUp != null) {
                    onHungUp.invoke();
                }
            } else {
                Toast.makeText(context, R.string.samsung_incall_hangup_failed, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
