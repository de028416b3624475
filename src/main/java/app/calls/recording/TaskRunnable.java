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

import androidx.fragment.app.n0_2;
import androidx.lifecycle.d1_2;
import androidx.lifecycle.k0_2;
import androidx.lifecycle.n_2;
import androidx.lifecycle.y_2;
import androidx.recyclerview.widget.z0_2;

import app.calllog.BackgroundTask;

import kotlin.jvm.functions.Function0;

import camera.CameraController;
import camera.CameraHolder;

import com.bumptech.glide.c_2;
import com.bumptech.glide.d_2;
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

import common.ScannerHolder;

import app.calllog2.RippleRunnable;

import database.DatabaseHolder;

import app.binding.ToolbarListBinding;

import app.calllog2.DialerFragment;

import dispatch.DeferredRunnable;
import dispatch.Dispatcher;

import emoji.FontRequestLoader;

import app.util.DispositionUtils;

import fonts.FontResult;

import graphics.TypefaceFactory;

import java.nio.MappedByteBuffer;
import java.util.ArrayDeque;

import logging.LogFlushTask;

import storage.LogDatabase;

import app.prefs2.AppPreferences;

import scanner.ScannerUtils;

import support.IntentServiceTask;
import builders.ItemLocationAgentBinding;

import app.pca.ui.TaskAdapter;

import text.StringChecks;

import trace.TraceSections;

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
                RippleRunnable rippleRunnable = (RippleRunnable) this.target;
                // A null target makes this branch a no-op; dispatch is always given null as its
                // argument.
                if (rippleRunnable != null) {
                    rippleRunnable.dispatch(null);
                    return;
                }
                return;
            case 1:
                k0_2 lifecycleCounter = (k0_2) this.target;
                y_2 lifecycleRegistry = lifecycleCounter.g;
                // With c at zero, d is set and ON_PAUSE goes to g; then, if b is also zero and d
                // is set, whether from this run or earlier, ON_STOP follows and e is set. For
                // example, c=0 and b=0 emits ON_PAUSE then ON_STOP in one run, while c=1, b=0 and
                // d false emits nothing.
                int i = lifecycleCounter.c;
                if (i == 0) {
                    lifecycleCounter.d = true;
                    lifecycleRegistry.e(n_2.ON_PAUSE);
                }
                if (lifecycleCounter.b == 0 && lifecycleCounter.d) {
                    lifecycleRegistry.e(n_2.ON_STOP);
                    lifecycleCounter.e = true;
                    return;
                }
                return;
            case 2:
                ((n0_2) this.target).invalidateOptionsMenu();
                return;
            case 3:
                DeferredRunnable deferredRunnable = (DeferredRunnable) this.target;
                Runnable runnable = deferredRunnable.pendingRunnable;
                // The pending runnable runs first and is cleared only afterwards, so a second run
                // does nothing; if it throws, pendingRunnable stays set.
                if (runnable != null) {
                    runnable.run();
                    deferredRunnable.pendingRunnable = null;
                    return;
                }
                return;
            case 4:
                // The work is done by the static flush on the given dispatcher, not by a method of
                // this class.
                Dispatcher.flush((Dispatcher) this.target);
                return;
            case 5:
                CarouselLayoutManager.d((CarouselLayoutManager) this.target);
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
                BaseChannel.b((BaseChannel) this.target);
                return;
            case 13:
                Factory.a((Runnable) this.target);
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
                int i4 = ZalraNorDetailActivity.defaultFlag;
                // Any exception from reading the adapter or notifying it is swallowed, so this
                // refresh can never propagate an error to whatever runs this task.
                try {
                    z0_2 pendingAdapter = zalraNorDetailActivity.pendingAdapter;
                    pendingAdapter.notifyDataSetChanged();
                } catch (Exception unused) {
                }
                return;
            case 17:
                d1_2 prefsQueueWriter = (d1_2) this.target;
                // Holding the deque's lock while iterating keeps other code synchronized on it
                // from changing the queue mid-write.
                synchronized ((ArrayDeque) prefsQueueWriter.f) {
                    SharedPreferences.Editor edit = ((SharedPreferences) prefsQueueWriter.c).edit();
                    String str = (String) prefsQueueWriter.d;
                    // Every entry is followed by the separator e, including the last: a queue of
                    // "a" and "b" with separator "," is stored as "a,b,".
                    StringBuilder sb = new StringBuilder();
                    for (String str2 : (ArrayDeque<String>) prefsQueueWriter.f) {
                        sb.append(str2);
                        sb.append((String) prefsQueueWriter.e);
                    }
                    // commit() writes synchronously on the calling thread; its boolean result is
                    // ignored.
                    edit.putString(str, sb.toString()).commit();
                }
                return;
            case 18:
                IntentServiceTask intentServiceTask = (IntentServiceTask) this.target;
                // Reached when an intent is still being handled; the warning names the intent
                // action.
                Log.w("FirebaseMessaging", "Service took too long to process intent: " + intentServiceTask.intent.getAction() + " finishing.");
                // Completing with null releases anything waiting on this task; trySetResult does
                // nothing if the task already completed.
                intentServiceTask.completionSource.trySetResult(null);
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
                ScannerUtils.attach((BarcodeView) ((ScannerHolder) this.target).barcodeView);
                return;
            case 23:
                CameraController cameraController = ((CameraHolder) this.target).controller;
                // running is reset to false before start() is called on the controller.
                cameraController.running = false;
                cameraController.start();
                return;
            case 24:
                loadEmojiMetadata();
                return;
            case 25:
                LogFlushTask logFlushTask = (LogFlushTask) this.target;
                DatabaseHolder databaseHolder = (DatabaseHolder) logFlushTask.database;
                // The flush task is wrapped in a TaskAdapter of kind 7 and handed to the
                // database's execute rather than run here.
                TaskAdapter taskAdapter = new TaskAdapter(7, logFlushTask);
                LogDatabase logDatabase = (LogDatabase) databaseHolder;
                logDatabase.execute(taskAdapter);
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
                            if (str5 == null || str5.length() <= 0 || str5.equals("unknown_device_" + System.currentTimeMillis())) {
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
                        if (appPreferences.isLoggedIn() && (registeredSimId = appPreferences.getRegisteredSimId()) != null && !StringChecks.isBlank(registeredSimId)) {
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
                            if (simPreferences.isLoggedIn() && (simId = simPreferences.getRegisteredSimId()) != null && !StringChecks.isBlank(simId)) {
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
     * callback: O receives the built binding on success, N receives any Throwable on failure.
     * release() runs on both paths, but not when the callback was already null at the start.
     */
    private final void loadEmojiMetadata() {
        FontRequestLoader loader = (FontRequestLoader) this.target;
        // The null check holds the loader's lock so it cannot race with code that clears callback.
        synchronized (loader.lock) {
            if (loader.callback == null) {
                return;
            }
        }
        try {
            FontResult familyResult = loader.fetchFonts();
            int statusCode = familyResult.resultCode;
            if (statusCode == 2) {
                synchronized (loader.lock) {
                }
            }
            // Any nonzero status from fetchFonts becomes an exception, which the outer catch hands
            // to the callback's N.
            if (statusCode != 0) {
                throw new RuntimeException("fetchFonts result is not OK. (" + statusCode + ")");
            }
            ItemLocationAgentBinding itemLocationAgentBinding;
            try {
                // The two trace sections are nested and each end() sits in a finally block, so
                // begin and end calls stay balanced even when building the typeface throws.
                TraceSections.begin("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface");
                Context context = loader.context;
                Typeface typeface = TypefaceFactory.create(context, new FontResult[]{familyResult}, 0);
                MappedByteBuffer openFontFile = DispositionUtils.openFontFile(loader.context, familyResult.uri);
                // Both the typeface and the mapped font file are required; either being null fails
                // the load.
                if (openFontFile == null || typeface == null) {
                    throw new RuntimeException("Unable to open file.");
                }
                try {
                    TraceSections.begin("EmojiCompat.MetadataRepo.create");
                    itemLocationAgentBinding = new ItemLocationAgentBinding(typeface, d_2.w(openFontFile));
                } finally {
                    TraceSections.end();
                }
            } finally {
                TraceSections.end();
            }
            // The callback is re-read under the lock because it may have been cleared while
            // fetching; if it is now null, the result is dropped.
            synchronized (loader.lock) {
                c_2 callback = loader.callback;
                if (callback != null) {
                    callback.O(itemLocationAgentBinding);
                }
            }
            loader.release();
        } catch (Throwable th) {
            synchronized (loader.lock) {
                c_2 callback2 = loader.callback;
                if (callback2 != null) {
                    callback2.N(th);
                }
            }
            loader.release();
        }
    }
}
