/*
 * Runs one of many unrelated deferred actions, chosen by an integer kind fixed at construction,
 * against a single stored target object. run() switches on kind, casts target to the type that
 * branch expects and performs a short action: lifecycle event dispatch, clearing a pending
 * runnable, UI refreshes, persisting a queue to preferences, call, camera and scanner control,
 * emoji font loading, or splash-screen routing. Kind 24 delegates to loadEmojiMetadata. The object
 * keeps no state beyond its two final fields, so the same instance can be run repeatedly, with
 * each run repeating the branch's work.
 */
package app.calls.recording;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.SystemClock;
import android.provider.Settings;
import android.telecom.Call;
import android.util.Log;

import androidx.activity.ComponentActivity;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import app.calllog.BackgroundTask;

import kotlin.jvm.functions.Function0;

import com.journeyapps.barcodescanner.camera.AutoFocusManager;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkInitializer;
import com.google.android.material.carousel.CarouselLayoutManager;
import com.google.android.material.motion.MaterialBackOrchestrator;
import com.journeyapps.barcodescanner.BarcodeView;
import com.quadetec.mobilego.presentation.ui.screens.auth.LoginActivity;
import com.quadetec.mobilego.presentation.ui.screens.calls.CallHistoryHubActivity;
import com.quadetec.mobilego.presentation.ui.screens.campaigns.ZalraNorDetailActivity;
import com.quadetec.mobilego.presentation.ui.screens.dashboard.DashboardActivity;
import com.quadetec.mobilego.presentation.ui.screens.engage.EngageChatActivity;
import com.quadetec.mobilego.presentation.ui.screens.sim.IxveZoActivity;
import com.quadetec.mobilego.presentation.ui.screens.splash.SplashActivity;
import com.quadetec.mobilego.service.RealtimeWebSocketService;
import com.quadetec.mobilego.util.CallStateTracker;
import kotlin.jvm.functions.Function0;
import com.quadetec.mobilego.util.CallerIdMissedActions;
import com.pusher.client.channel.impl.BaseChannel;
import com.pusher.client.util.Factory;
import com.alsatra.simcalling.presentation.ui.screens.calls.ActiveCallActivity;

import kotlin.jvm.functions.Function1;

import app.binding.ToolbarListBinding;

import app.calllog2.DialerFragment;

import app.util.DispositionUtils;

import androidx.core.graphics.TypefaceCompat;
import androidx.core.os.TraceCompat;
import androidx.core.provider.FontsContractCompat;
import androidx.emoji2.text.EmojiCompat;
import androidx.emoji2.text.MetadataRepo;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.MappedByteBuffer;

import app.prefs2.AppPreferences;

import kotlin.text.StringsKt;

public final class TaskRunnable implements Runnable {
    /**
     * Selects the branch in run(); any value other than 0 to 25 falls through to the default
     * splash-routing branch.
     */
    public final int kind;
    /**
     * Must be an instance of the type the chosen kind's branch casts to, or run() throws
     * ClassCastException; only kinds 0 and 10 tolerate null, every other branch dereferences it.
     */
    public final Object target;

    public TaskRunnable(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void run() {
        // Each case returns right after its work, so exactly one action runs per call.
        switch (this.kind) {
            case 0:
                Function1 rippleRunnable = (Function1) this.target;
                // A null target makes this branch a no-op; dispatch is always given null as its
                // argument.
                if (rippleRunnable != null) {
                    rippleRunnable.invoke(null);
                    return;
                }
                return;
            case 1:
                ProcessLifecycleOwner lifecycleCounter = (ProcessLifecycleOwner) this.target;
                // With no resumed activity, pauseSent is set and ON_PAUSE goes to the registry;
                // then, if no activity is started either and pauseSent is set, whether from this
                // run or earlier, ON_STOP follows and stopSent is set. ProcessLifecycleOwner's
                // counters are private: its own dispatch steps (JVM-public, Kotlin internal) do it.
                lifecycleCounter.dispatchPauseIfNeeded$lifecycle_process_release();
                lifecycleCounter.dispatchStopIfNeeded$lifecycle_process_release();
                return;
            case 2:
                ((FragmentActivity) this.target).invalidateOptionsMenu();
                return;
            case 3:
                // ComponentActivity's fully-drawn executor (a private class) runs its pending
                // fully-drawn report on the next frame; the public call makes that report.
                ((ComponentActivity) this.target).reportFullyDrawn();
                return;
            case 4:
                // The work is done by the flush of the given fragment manager's pending actions, not
                // by a method of this class.
                ((FragmentManager) this.target).executePendingTransactions();
                return;
            case 5:
                // Refreshes the keyline state: setting the alignment again recalculates it.
                CarouselLayoutManager carouselLayoutManager = (CarouselLayoutManager) this.target;
                carouselLayoutManager.setCarouselAlignment(carouselLayoutManager.getCarouselAlignment());
                return;
            case 6:
                ((MaterialBackOrchestrator) this.target).startListeningForBackCallbacksWithPriorityOverlay();
                return;
            case 7:
                // Kinds 7 and 8 both take a CallerIdAction: kind 7 routes it through
                // CallerIdMissedActions.runDismissAction, kind 8 invokes it directly.
                CallerIdMissedActions.runDismissAction((Function0) this.target);
                return;
            case 8:
                ((Function0) this.target).invoke();
                return;
            case 9:
                ((com.quadetec.mobilego.util.ScreenActionThunk) this.target).invoke();
                return;
            case 10:
                Function0 actionCallback = (Function0) this.target;
                if (actionCallback != null) {
                    actionCallback.invoke();
                    return;
                }
                return;
            case 11:
                CallStateTracker callStateTracker = (CallStateTracker) this.target;
                Application application = callStateTracker.application;
                // Without an application the tracker is left untouched.
                if (application != null) {
                    long elapsedRealtime = SystemClock.elapsedRealtime();
                    // Three guards: not already launched, not finished, and at least 1500 ms since
                    // lastRunMillis. For example, lastRunMillis 10000 and now 11000 gives 1000, so
                    // nothing happens; at 11500 the difference is 1500 and the launch proceeds.
                    // Once launched is set, later runs skip this block.
                    if (!callStateTracker.launched && !callStateTracker.finished && elapsedRealtime - callStateTracker.lastRunMillis >= 1500) {
                        // The timestamp and launched flag are updated before launching, so a run
                        // arriving while the launch is in progress sees launched already true.
                        callStateTracker.lastRunMillis = elapsedRealtime;
                        callStateTracker.launched = true;
                        kotlinx.coroutines.BuildersKt.launch(callStateTracker.scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new PendingDispositionRecheck(callStateTracker, application, null));
                        return;
                    }
                    return;
                }
                return;
            case 12:
                BaseChannel baseChannel = (BaseChannel) this.target;
                baseChannel.getEventListener().onSubscriptionSucceeded(baseChannel.getName());
                return;
            case 13:
                // Pusher's event thread runs the queued runnable (Factory's event lock is private).
                ((Runnable) this.target).run();
                return;
            case 14:
                RealtimeWebSocketService realtimeWebSocketService = (RealtimeWebSocketService) this.target;
                int i2 = RealtimeWebSocketService.defaultFlag;
                realtimeWebSocketService.startConnecting();
                return;
            case 15:
                CallHistoryHubActivity callHistoryHubActivity = (CallHistoryHubActivity) this.target;
                int i3 = CallHistoryHubActivity.STATS_LIMIT;
                // If this fires after the activity began finishing or was destroyed, no stats load
                // is requested.
                if (callHistoryHubActivity.isFinishing() || callHistoryHubActivity.isDestroyed()) {
                    return;
                }
                callHistoryHubActivity.getViewModel().loadAllStats(true);
                return;
            case 16:
                ZalraNorDetailActivity zalraNorDetailActivity = (ZalraNorDetailActivity) this.target;
                int i4 = ZalraNorDetailActivity.$stable;
                // Any exception from reading the adapter or notifying it is swallowed, so this
                // refresh can never propagate an error to whatever runs this task.
                try {
                    RecyclerView.Adapter pendingAdapter = zalraNorDetailActivity.pendingAdapter;
                    pendingAdapter.notifyDataSetChanged();
                } catch (Exception unused) {
                }
                return;
            case 17:
                // Firebase Messaging's SharedPreferencesQueue (package-private) writes its queue to
                // preferences under the queue's lock, each entry followed by the separator, with a
                // synchronous commit(): its own syncState does it.
                callLibraryMethod(this.target, "syncState");
                return;
            case 18:
                // Firebase Messaging's WithinAppServiceConnection.BindRequest is package-private.
                Object intentServiceTask = this.target;
                // Reached when an intent is still being handled; the warning names the intent
                // action.
                Log.w("FirebaseMessaging", "Service took too long to process intent: " + ((Intent) readLibraryField(intentServiceTask, "intent")).getAction() + " finishing.");
                // finish() completes the request's task with null, releasing anything waiting on
                // it; it does nothing if the task already completed.
                callLibraryMethod(intentServiceTask, "finish");
                return;
            case 19:
                Call call = (Call) this.target;
                int i5 = ActiveCallActivity.STATE_DEFAULT;
                // Ends any DTMF tone currently playing on this call.
                call.stopDtmfTone();
                return;
            case 20:
                DialerFragment dialerFragment = (DialerFragment) this.target;
                // Keypad buttons are resized only while the fragment's binding is non-null.
                if (dialerFragment.binding != null) {
                    dialerFragment.resizeKeypadButtons();
                    return;
                }
                return;
            case 21:
                EngageChatActivity engageChatActivity = (EngageChatActivity) this.target;
                ToolbarListBinding toolbarListBinding = engageChatActivity.binding;
                // Scrolls to the last message: with 5 messages in the adapter it scrolls to
                // position 4.
                toolbarListBinding.recyclerView.scrollToPosition(engageChatActivity.messageAdapter.getItemCount() - 1);
                return;
            case 22:
                // The scanner view's rotation change: the camera preview is restarted.
                BarcodeView barcodeView = (BarcodeView) this.target;
                if (barcodeView.isPreviewActive()) {
                    barcodeView.pause();
                    barcodeView.resume();
                }
                return;
            case 23:
                AutoFocusManager cameraController = (AutoFocusManager) this.target;
                // The finished focus pass is reset (stop) before start() focuses again.
                cameraController.stop();
                cameraController.start();
                return;
            case 24:
                loadEmojiMetadata();
                return;
            case 25:
                // The transport runtime's WorkInitializer schedules every active context in a
                // critical section of its event store; ensureContextsScheduled hands that to its
                // executor rather than running it here.
                ((WorkInitializer) this.target).ensureContextsScheduled();
                return;
            default:
                SplashActivity splashActivity = (SplashActivity) this.target;
                int i6 = SplashActivity.defaultFlag;
                try {
                    boolean isLoggedIn;
                    // Each preference read is wrapped separately, so one failing read leaves the
                    // others usable: login state defaults to false, server URL and company name to
                    // null.
                    try {
                        isLoggedIn = splashActivity.getAppPreferences().isLoggedIn();
                    } catch (Exception prefsError) {
                        Log.e("SplashActivity", "Error accessing AppPreferences", prefsError);
                        isLoggedIn = false;
                    }
                    String str3 = null;
                    try {
                        str3 = splashActivity.getAppPreferences().getServerUrl();
                    } catch (Exception unused2) {
                    }
                    String str4 = null;
                    try {
                        str4 = splashActivity.getAppPreferences().getProfileCompanyName();
                    } catch (Exception unused3) {
                    }
                    // Routing treats the user as signed in only when isLoggedIn is true and a
                    // non-empty server URL is stored; otherwise the login path is taken.
                    if (!isLoggedIn || str3 == null || str3.length() == 0) {
                        // With a company name stored, login opens directly; without one, login
                        // opens only after a device identifier is obtained.
                        if (str4 == null) {
                            String str5 = null;
                            try {
                                // Falls back to a timestamp-based identifier when android_id is
                                // null or reading it throws.
                                str5 = Settings.Secure.getString(splashActivity.getContentResolver(), "android_id");
                                if (str5 == null) {
                                    str5 = "unknown_device_" + System.currentTimeMillis();
                                }
                            } catch (Exception unused4) {
                                try {
                                    str5 = "device_" + System.currentTimeMillis();
                                } catch (Exception unused5) {
                                }
                            }
                            // When str5 is null or empty, finishWithError is called instead of
                            // opening the login screen.
                            if (str5 == null || str5.length() <= 0) {
                                splashActivity.finishWithError();
                            } else {
                                splashActivity.startActivity(new Intent(splashActivity, LoginActivity.class));
                            }
                        } else {
                            splashActivity.startActivity(new Intent(splashActivity, LoginActivity.class));
                        }
                    } else {
                        // Signed-in path: SIM presence is refreshed and a background task launched
                        // before any destination is chosen.
                        splashActivity.getAppPreferences().refreshRegisteredSimPresence();
                        kotlinx.coroutines.BuildersKt.launch(splashActivity.scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new BackgroundTask(splashActivity, null, 20));
                        AppPreferences appPreferences = splashActivity.getAppPreferences();
                        String registeredSimId;
                        boolean registeredSimAbsent;
                        // The SIM counts as absent only when the user is logged in and a non-blank
                        // registered SIM id exists; otherwise the absence flag is forced to false.
                        if (appPreferences.isLoggedIn() && (registeredSimId = appPreferences.getRegisteredSimId()) != null && !StringsKt.isBlank(registeredSimId)) {
                            registeredSimAbsent = appPreferences.isRegisteredSimAbsent();
                        } else {
                            registeredSimAbsent = false;
                        }
                        if (registeredSimAbsent) {
                            // A missing registered SIM opens SIM registration with the
                            // registered-SIM-absent extra.
                            Intent intent = new Intent(splashActivity, IxveZoActivity.class);
                            intent.putExtra("extra_registered_sim_absent", true);
                            splashActivity.startActivity(intent);
                        } else {
                            AppPreferences simPreferences = splashActivity.getAppPreferences();
                            String simId;
                            boolean simAbsent;
                            if (simPreferences.isLoggedIn() && (simId = simPreferences.getRegisteredSimId()) != null && !StringsKt.isBlank(simId)) {
                                simAbsent = simPreferences.isRegisteredSimAbsent();
                            } else {
                                simAbsent = false;
                            }
                            boolean registrationRequired = false;
                            // Registration is forced when the SIM is absent, or when registration
                            // is enabled, the state has been synced, the SIM is not registered and
                            // registration is marked required. For example, logged in, enabled,
                            // unregistered and required gives SIM registration with the force
                            // extra; any of those false gives the dashboard.
                            if (simAbsent) {
                                registrationRequired = true;
                            } else if (simPreferences.isLoggedIn() && simPreferences.isIxveZoEnabled()) {
                                simPreferences.syncIxveZoState();
                                if (!simPreferences.isSimRegistered()) {
                                    registrationRequired = simPreferences.isIxveZoRequired();
                                }
                            }
                            if (registrationRequired) {
                                Intent intent2 = new Intent(splashActivity, IxveZoActivity.class);
                                intent2.putExtra("extra_force_sim_registration_required", true);
                                splashActivity.startActivity(intent2);
                            } else {
                                splashActivity.startActivity(new Intent(splashActivity, DashboardActivity.class));
                            }
                        }
                    }
                    // On the non-exception path the splash activity always finishes after its
                    // navigation call.
                    splashActivity.finish();
                    return;
                } catch (Exception e) {
                    Log.e("SplashActivity", "Error in checkAuthStatus", e);
                    splashActivity.finishWithError();
                    return;
                }
        }
    }

    /**
     * Loads the emoji font for the FontRequestLoader target and reports the outcome to its
     * callback: onLoaded receives the built metadata on success, onFailed receives any Throwable on failure.
     * release() runs on both paths, but not when the callback was already null at the start.
     */
    private final void loadEmojiMetadata() {
        // EmojiCompat's FontRequestMetadataLoader is package-private: its members are reached
        // through callLibraryMethod and readLibraryField.
        Object loader = this.target;
        // The null check holds the loader's lock so it cannot race with code that clears callback.
        synchronized (readLibraryField(loader, "mLock")) {
            if (readLibraryField(loader, "mCallback") == null) {
                return;
            }
        }
        try {
            FontsContractCompat.FontInfo familyResult = (FontsContractCompat.FontInfo) callLibraryMethod(loader, "retrieveFontInfo");
            int statusCode = familyResult.getResultCode();
            if (statusCode == 2) {
                synchronized (readLibraryField(loader, "mLock")) {
                }
            }
            // Any nonzero status from fetchFonts becomes an exception, which the outer catch hands
            // to the callback's N.
            if (statusCode != 0) {
                throw new RuntimeException("fetchFonts result is not OK. (" + statusCode + ")");
            }
            MetadataRepo itemLocationAgentBinding;
            try {
                // The two trace sections are nested and each end() sits in a finally block, so
                // begin and end calls stay balanced even when building the typeface throws.
                TraceCompat.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface");
                Context context = (Context) readLibraryField(loader, "mContext");
                Typeface typeface = TypefaceCompat.createFromFontInfo(context, null, new FontsContractCompat.FontInfo[]{familyResult}, 0);
                MappedByteBuffer openFontFile = DispositionUtils.openFontFile(context, familyResult.getUri());
                // Both the typeface and the mapped font file are required; either being null fails
                // the load.
                if (openFontFile == null || typeface == null) {
                    throw new RuntimeException("Unable to open file.");
                }
                try {
                    TraceCompat.beginSection("EmojiCompat.MetadataRepo.create");
                    itemLocationAgentBinding = MetadataRepo.create(typeface, openFontFile);
                } finally {
                    TraceCompat.endSection();
                }
            } finally {
                TraceCompat.endSection();
            }
            // The callback is re-read under the lock because it may have been cleared while
            // fetching; if it is now null, the result is dropped.
            synchronized (readLibraryField(loader, "mLock")) {
                EmojiCompat.MetadataRepoLoaderCallback callback = (EmojiCompat.MetadataRepoLoaderCallback) readLibraryField(loader, "mCallback");
                if (callback != null) {
                    callback.onLoaded(itemLocationAgentBinding);
                }
            }
            callLibraryMethod(loader, "cleanUp");
        } catch (Throwable th) {
            synchronized (readLibraryField(loader, "mLock")) {
                EmojiCompat.MetadataRepoLoaderCallback callback2 = (EmojiCompat.MetadataRepoLoaderCallback) readLibraryField(loader, "mCallback");
                if (callback2 != null) {
                    callback2.onFailed(th);
                }
            }
            callLibraryMethod(loader, "cleanUp");
        }
    }

    /**
     * Runs a no-argument method of a library object whose class is not public, for the cases
     * whose inlined library code reached non-public members.
     */
    private static Object callLibraryMethod(Object target, String name) {
        try {
            for (Class<?> type = target.getClass(); type != null; type = type.getSuperclass()) {
                for (Method method : type.getDeclaredMethods()) {
                    if (method.getName().equals(name) && method.getParameterCount() == 0) {
                        method.setAccessible(true);
                        return method.invoke(target);
                    }
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(name, e);
        }
        throw new IllegalStateException("No method " + name + " in " + target.getClass().getName());
    }

    /** Reads a field of a library object whose class is not public. */
    private static Object readLibraryField(Object target, String name) {
        try {
            Field field = target.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(target);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(name, e);
        }
    }
}
