/*
 * Runs one of many unrelated posted or delayed jobs, chosen by the integer kind fixed at
 * construction and applied to target, which each branch casts to the type it needs. Many branches
 * tick: they update a view or poll a service, then post this same runnable again on the target's
 * handler, so the loop ends only when a branch returns without reposting. Other branches are
 * one-shot callbacks, such as a lock timeout, a menu rebuild or a database invalidation check.
 * Case 17 runs the Room tracker's own public refresh runnable.
 */
package app.dispatch;

import com.google.android.gms.stats.WakeLock;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.media.AudioRecord;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.SystemClock;
import android.telecom.Call;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.app.ActionBar;
import androidx.core.widget.AutoScrollHelper;
import androidx.customview.widget.ViewDragHelper;
import androidx.lifecycle.LiveData;

import app.common.AppLogger;

import app.prefs2.AppPreferences;

import com.bumptech.glide.RequestManager;
import com.quadetec.mobilego.R;
import com.quadetec.mobilego.presentation.ui.screens.alerts.AlertActivity;
import com.quadetec.mobilego.presentation.ui.screens.breaks.DailyPunchActivity;
import com.quadetec.mobilego.presentation.ui.screens.dashboard.DashboardActivity;
import com.quadetec.mobilego.presentation.ui.screens.dialer.DialerActivity;
import com.quadetec.mobilego.presentation.ui.screens.engage.EngageChatActivity;
import com.quadetec.mobilego.presentation.ui.screens.location.LocationActivity;
import com.quadetec.mobilego.presentation.ui.screens.meetings.OfflineMeetingActivity;
import com.quadetec.mobilego.presentation.viewmodel.AlertsViewModel;
import com.quadetec.mobilego.service.CallQueueService;
import com.quadetec.mobilego.service.HeartbeatService;
import com.quadetec.mobilego.util.CallOverlayViews;
import com.quadetec.mobilego.util.CallerIdUtils;
import com.quadetec.mobilego.util.UploadingState;
import com.quadetec.mobilego.util.RecordingUploadState;
import com.quadetec.mobilego.util.ParserContext;
import com.alsatra.simcalling.presentation.ui.screens.calls.IncomingCallActivity;

import com.quadetec.mobilego.databinding.DashboardBinding;
import app.binding.ToolbarListBinding;

import app.recording.HeartbeatSendCoroutine;

import com.google.android.gms.tasks.OnCanceledListener;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.internal.zabq;
import com.google.android.gms.common.api.internal.zact;
import com.google.android.gms.common.internal.BaseGmsClient;
import com.google.android.gms.tasks.TaskCompletionSource;

import androidx.room.InvalidationTracker;

import android.app.Activity;

import java.io.IOException;
import java.lang.ref.ReferenceQueue;
import java.text.SimpleDateFormat;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.locks.Lock;

import androidx.biometric.BiometricPrompt;
import androidx.biometric.FingerprintDialogFragment;

import app.calllog2.RecordingPlayerDialogFragment;

import recording.RecordingQueue;

import app.alerts.AlertActionHandler;

import telecom.calls.CallRegistry;
import kotlin.io.CloseableKt;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

/**
 * Runnable that performs one of several scheduled tasks, chosen by {@code kind}.
 */
public final class TaskRunner implements Runnable {

    /**
     * Selects the branch of run. Values 0 to 28 have their own case and any other value falls to
     * the default timer branch, so the target must match the type that branch casts to or run
     * throws ClassCastException.
     */
    public final int kind;

    /**
     * The object the chosen branch acts on. Reposting branches keep it reachable for as long as
     * the runnable stays queued on a handler.
     */
    public final Object target;

    /**
     * Pairs a branch number with its target without checking that they match; the cast happens
     * only when run executes.
     */
    public TaskRunner(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Fixes kind to 15 and stores only the response as target; the owner argument is not kept.
     */
    public TaskRunner(zact owner, com.google.android.gms.signin.internal.zak response) {
        this.kind = 15;
        this.target = response;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                WakeLock lock = (WakeLock) this.target;
                // Everything runs inside the monitor of lock.a, so the checks and releases cannot
                // interleave with other code that synchronizes on it. If the lock is still held it
                // is released once, and if it is still held after that, c is set to 1 and e is
                // called.
                // The lock's monitor, tag and count are not public: the lock itself is the monitor,
                // and the forced release turns reference counting off before releasing.
                synchronized (lock) {
                    if (lock.isHeld()) {
                        Log.e("WakeLock", String.valueOf(lock) + " ** IS FORCE-RELEASED ON TIMEOUT **");
                        lock.release();
                        if (lock.isHeld()) {
                            lock.setReferenceCounted(false);
                            lock.release();
                        }
                    }
                }
                return;

            case 1:
                ((ViewDragHelper) this.target).abort();
                return;

            case 2:
                Object obj;
                // The pending value is swapped out under the monitor of a, and f is reset to the
                // sentinel k so that later posts see it as empty. The value is then delivered
                // through g outside the lock.
                // The pending slot is not public, so the held value is read through getValue and
                // delivered again through the public setValue.
                synchronized (this.target) {
                    obj = ((LiveData) this.target).getValue();
                }
                ((androidx.lifecycle.MutableLiveData) this.target).setValue(obj);
                return;

            case 3:
                // Only two exact messages are swallowed: one raised when the action comes after
                // state save, and one raised when the host callback is null. Any other
                // IllegalStateException or NullPointerException is rethrown.
                try {
                    ((Activity) this.target).finishAfterTransition();
                    return;
                } catch (IllegalStateException e) {
                    if (!TextUtils.equals(e.getMessage(), "Can not perform this action after onSaveInstanceState")) {
                        throw e;
                    }
                    return;
                } catch (NullPointerException e) {
                    if (!TextUtils.equals(e.getMessage(),
                            "Attempt to invoke virtual method 'android.os.Handler android.app.FragmentHostCallback.getHandler()' on a null object reference")) {
                        throw e;
                    }
                    return;
                }

            case 4:
                // Calls a on field e while holding the monitor of d, so it cannot overlap other
                // code synchronized on the same d.
                synchronized (this.target) {
                    ((OnCanceledListener) this.target).onCanceled();
                }
                return;

            case 5:
                RequestManager tracker = (RequestManager) this.target;
                // Registering with the application lifecycle starts the manager at once; the
                // lifecycle field is not public, so the start is called directly.
                tracker.onStart();
                return;

            case 6:
                // Samples the microphone level and reports changes in voice activity.
                ParserContext ctx = (ParserContext) this.target;
                Handler handler = (Handler) ctx.handler;
                // Sampling continues only while ctx.caseInsensitive is true. Once it turns false,
                // this pass returns without reposting, which ends the 120 ms loop.
                if (ctx.caseSensitive) {
                    // A non-positive minimum buffer size skips sampling, which leaves rms at 0, so
                    // the tick counts as quiet.
                    int bufSize = AudioRecord.getMinBufferSize(16000, 16, 2);
                    double rms = 0.0;
                    readLevel:
                    if (bufSize > 0) {
                        try {
                            AudioRecord rec = (AudioRecord) ctx.resource;
                            // The recorder is reused across ticks through ctx.resource and is
                            // rebuilt only when it is missing or its state is not 1. A new
                            // instance that also fails that check is released, and this tick
                            // reports silence.
                            if (rec == null || rec.getState() != 1) {
                                ctx.releaseAudioRecord();
                                // The capacity is twice the minimum, while each read below takes
                                // at most bufSize samples.
                                rec = new AudioRecord(6, 16000, 16, 2, bufSize * 2);
                                if (rec.getState() != 1) {
                                    rec.release();
                                    break readLevel;
                                }
                                rec.startRecording();
                                ctx.resource = rec;
                            }
                            short[] buf = new short[bufSize];
                            int read = rec.read(buf, 0, bufSize);
                            if (read > 0) {
                                // Root mean square of the samples read. For 100, -100 and 200 the
                                // sum is 60000 and rms is sqrt(20000), about 141, which passes the
                                // 120 threshold. Each square of a short fits in an int.
                                double sum = 0.0;
                                for (int i = 0; i < read; i++) {
                                    sum += buf[i] * buf[i];
                                }
                                rms = Math.sqrt(sum / read);
                            }
                        } catch (Exception e) {
                            // Any failure releases the recorder so the next tick builds a fresh
                            // one; rms stays 0 for this tick.
                            Log.w("CallVoiceLevelMonitor", "Voice level read failed: " + e.getMessage());
                            ctx.releaseAudioRecord();
                        }
                    }
                    boolean loud = rms >= 120.0;
                    // Only a change of the loud flag is posted, so listeners see transitions
                    // rather than every sample.
                    if (loud != ctx.lenient) {
                        ctx.lenient = loud;
                        handler.post(() -> ((RecordingQueue) ctx.host).onVoiceLevelChanged(loud));
                    }
                    handler.postDelayed(this, 120L);
                }
                return;

            case 7:
                View view = (View) this.target;
                TextView tv = (TextView) view.findViewById(R.id.tvOverlayStatus);
                // If the status view is gone, the tick stops rescheduling.
                if (tv != null) {
                    // Elapsed time is measured from the shared CallOverlayViews.lastUpdateMillis.
                    // A wall clock set backwards would give a negative value, which is clamped to
                    // zero.
                    long elapsedSec = (System.currentTimeMillis() - CallOverlayViews.lastUpdateMillis) / 1000;
                    if (elapsedSec < 0) {
                        elapsedSec = 0;
                    }
                    tv.setText(CallerIdUtils.formatDuration((int) elapsedSec));
                    CallOverlayViews.handler.postDelayed(this, 1000L);
                }
                return;

            case 8:
                // Fails the pending call with a TIMEOUT IOException; the warning is logged only
                // when b returns true.
                if (((TaskCompletionSource) this.target).trySetException(new IOException("TIMEOUT"))) {
                    Log.w("Rpc", "No response");
                }
                return;

            case 9:
                CallQueueService svc = (CallQueueService) this.target;
                // While a call is being processed, the queue check is deferred by the configured
                // poll interval instead of running.
                if (svc.processingCall) {
                    svc.schedulePolling(svc.readPollIntervalMillis());
                } else {
                    svc.checkPendingCalls();
                }
                return;

            case 10:
                HeartbeatService heart = (HeartbeatService) this.target;
                int notificationId = HeartbeatService.NOTIFICATION_ID;
                // Launches the heartbeat send through BuildersKt.launch and reschedules at once. Pending
                // recording work shortens the next interval to 12 seconds; otherwise the
                // preference value is used.
                BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new HeartbeatSendCoroutine(heart, null));
                boolean hasUploads = RecordingUploadState.INSTANCE.hasPendingWork();
                long interval = hasUploads ? 12000L : heart.getAppPreferences().getHeartbeatIntervalMillis();
                heart.mainHandler.postDelayed(this, interval);
                return;

            case 11:
                // The toolbar action bar's menu and window callback are not public; its public
                // invalidateOptionsMenu rebuilds the menu through the same callback.
                ((ActionBar) this.target).invalidateOptionsMenu();
                return;

            case 12:
                ((zabq) this.target).onConnected(null);
                return;

            case 13:
                // Reaches the client through the target's c field and calls d on it with a
                // signed-out message that names its class.
                // The client field is not public; the sign-out callback's public method makes the
                // library disconnect the client with that message.
                ((BaseGmsClient.SignOutCallbacks) this.target).onSignOutComplete();
                return;

            case 14:
                ((zact) this.target).onConnectionFailed(new ConnectionResult(4));
                return;

            case 15:
                throw null;

            case 16:
                AlertActivity act2 = (AlertActivity) this.target;
                // Auto-initiation is checked only while the activity is alive, but the 60 second
                // repost happens either way, so the loop lasts until the handler's callbacks are
                // removed.
                if (!act2.isFinishing() && !act2.isDestroyed()) {
                    AlertsViewModel vm = act2.getViewModel();
                    AppPreferences prefs = act2.appPreferences;
                    // A missing preferences object is reported through Intrinsics.throwUninitializedPropertyAccessException before the view
                    // model is called.
                    if (prefs == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("appPreferences");
                        throw null;
                    }
                    vm.checkDueAndAutoInitiate(prefs, new AlertActionHandler(act2, 4));
                }
                act2.handler.postDelayed(this, 60000L);
                return;

            case 17:
                // Reads the invalidated tables and notifies the registered observers.
                // The tracker's database, flags and observer map are not public; its public refresh
                // runnable does this check and notifies the observers.
                ((InvalidationTracker) this.target).refreshRunnable.run();
                return;

            case 18:
                DailyPunchActivity dp = (DailyPunchActivity) this.target;
                // Clearing tickScheduled, or the activity finishing, stops the one-second repost.
                if (dp.tickScheduled && !dp.isFinishing() && !dp.isDestroyed()) {
                    dp.updateTimers();
                    dp.handler.postDelayed(this, 1000L);
                }
                return;

            case 19:
                DashboardActivity dash = (DashboardActivity) this.target;
                // Seconds are computed from the wall-clock start rather than counted per tick; for
                // a start 61500 ms ago the field becomes 61. The 500 ms repost below happens even
                // when this block is skipped.
                if (!dash.recordingPaused && dash.recordingStartMillis > 0L) {
                    dash.recordingElapsedSeconds = (int) ((System.currentTimeMillis() - dash.recordingStartMillis) / 1000);
                    String formatted = DashboardActivity.formatDuration(dash.recordingElapsedSeconds);
                    DashboardBinding binding = dash.binding;
                    if (binding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    binding.tvRecordTimer.setText(formatted);
                    View dlgView = dash.offlineMeetingDialogView;
                    if (dlgView != null) {
                        TextView dlgStatus = (TextView) dlgView.findViewById(R.id.tvDialogStatus);
                        if (dlgStatus != null) {
                            dlgStatus.setText(dash.recordingPaused ? AppLogger.concat("Paused (", formatted, ")") : AppLogger.concat("Recording (", formatted, ")"));
                        }
                    }
                }
                dash.mainHandler.postDelayed(this, 500L);
                return;

            case 20:
                IncomingCallActivity icAct = (IncomingCallActivity) this.target;
                // Polling ends once the activity finishes or has already switched to the active
                // call.
                if (icAct.isFinishing() || icAct.active) {
                    return;
                }
                icAct.refreshCurrentCall();
                Integer pState = null;
                Call incomingCall = icAct.call;
                if (incomingCall != null) {
                    pState = Integer.valueOf(incomingCall.getState());
                }
                // State 4 hands off to launchActiveCall once, guarded by the active flag, and
                // state 7 finishes. Any other state, or no call, leads to the wait below.
                if (pState == null || pState.intValue() != 4) {
                    if (pState != null && pState.intValue() == 7) {
                        icAct.clearCallStateAndFinish();
                        return;
                    }
                    // Polling every 400 ms continues while a call object exists, CallRegistry
                    // still counts calls, or less than 1500 ms have passed. For example, no call
                    // at 1200 ms repolls, but no call and zero registered calls at 1600 ms
                    // finishes.
                    long elapsed = System.currentTimeMillis() - icAct.startTimeMillis;
                    if (icAct.call != null || CallRegistry.getCallCount() != 0 || elapsed <= 1500L) {
                        icAct.handler.postDelayed(this, 400L);
                        return;
                    }
                    icAct.clearCallStateAndFinish();
                    return;
                } else if (pState != null && pState.intValue() == 4) {
                    if (icAct.active) {
                        return;
                    }
                    icAct.active = true;
                    icAct.launchActiveCall();
                    return;
                } else if (pState != null && pState.intValue() == 7) {
                    icAct.clearCallStateAndFinish();
                    return;
                } else {
                    return;
                }

            case 21:
                ((BiometricPrompt.AuthenticationCallback) this.target).onAuthenticationFailed();
                return;

            case 22:
                FingerprintDialogFragment fpFrag = (FingerprintDialogFragment) this.target;
                Context ctx3 = fpFrag.getContext();
                // Without a context the help string cannot be loaded, so the reset is skipped and
                // only a warning is logged.
                if (ctx3 == null) {
                    Log.w("FingerprintFragment", "Not resetting the dialog. Context is null.");
                } else {
                    // The dialog's view model is not public; its public onResume sets state 1 and
                    // the touch-sensor help message, which is this reset.
                    fpFrag.onResume();
                }
                return;

            case 23:
                DialerActivity dialer = (DialerActivity) this.target;
                UploadingState uState = dialer.uploadState;
                // The uploading text refreshes each second only while there is a state to show and
                // the upload cooldown has time left. Once the cooldown reaches zero, or the
                // binding is gone, stopUpdates ends the loop.
                boolean recentSuccess = RecordingUploadState.INSTANCE.getRemainingCooldownMs() > 0L;
                if (uState == null || !recentSuccess) {
                    dialer.stopUpdates();
                    return;
                }
                app.binding.ActivityDialerBinding dBinding = dialer.binding;
                if (dBinding != null) {
                    dBinding.uploadStatusLabel.setText(dialer.uploadStatusText(uState));
                    dialer.statusHandler.postDelayed(this, 1000L);
                    return;
                }
                dialer.stopUpdates();
                return;

            case 24:
                RecordingPlayerDialogFragment rpFrag = (RecordingPlayerDialogFragment) this.target;
                MediaPlayer mp = rpFrag.mediaPlayer;
                // Seek bar and elapsed text follow playback every 200 ms. When playback is not
                // running the tick ends without reposting, so resuming playback has to post it
                // again.
                if (mp != null && mp.isPlaying()) {
                    com.quadetec.mobilego.databinding.DialogRecordingPlayerBinding b1 = rpFrag.binding;
                    Intrinsics.checkNotNull(b1);
                    b1.seekbar.setProgress(mp.getCurrentPosition());
                    com.quadetec.mobilego.databinding.DialogRecordingPlayerBinding b2 = rpFrag.binding;
                    Intrinsics.checkNotNull(b2);
                    b2.tvTimeCurrent.setText(RecordingPlayerDialogFragment.formatTime(mp.getCurrentPosition()));
                    rpFrag.handler.postDelayed(this, 200L);
                }
                return;

            case 25:
                EngageChatActivity ecAct = (EngageChatActivity) this.target;
                if (ecAct.isFinishing() || ecAct.isDestroyed()) {
                    return;
                }
                // Counts lastShownCount down by one per second, never below zero. From 3 the ticks
                // show 2, 1 and 0, and the tick that reaches 0 clears the banner and refreshes
                // messages instead of reposting.
                ecAct.lastShownCount = Math.max(0, ecAct.lastShownCount - 1);
                ToolbarListBinding binding2 = ecAct.binding;
                if (binding2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                binding2.tertiaryText.setText(EngageChatActivity.formatDuration(ecAct.lastShownCount));
                if (ecAct.lastShownCount > 0) {
                    ecAct.handler.postDelayed(this, 1000L);
                    return;
                }
                ecAct.showSessionBanner(null);
                // The refresh is skipped if the activity started finishing while showSessionBanner
                // ran.
                if (ecAct.isFinishing() || ecAct.isDestroyed()) {
                    return;
                }
                ecAct.getViewModel().refreshMessages(true);
                return;

            case 26:
                // One step of the list auto-scroll animation.
                // The helper's scroller state is private; the step goes through its public
                // scroll call, one pixel toward the end while the target can still move that way.
                AutoScrollHelper ss = (AutoScrollHelper) this.target;
                if (ss.isEnabled() && ss.canTargetScrollVertically(1)) {
                    ss.scrollTargetBy(0, 1);
                }
                return;

            case 27:
                // Drains the reference queue; keeps running after an interrupt.
                // The cache's clean-up of a dequeued reference is not public; each dequeued
                // reference is cleared.
                ReferenceQueue logSender = (ReferenceQueue) this.target;
                while (true) {
                    try {
                        while (true) {
                            logSender.remove().clear();
                        }
                    } catch (InterruptedException ie) {
                        // The interrupt is consumed (not set again), so the next remove waits.
                    }
                }

            case 28:
                LocationActivity locAct = (LocationActivity) this.target;
                SimpleDateFormat dtFmt = LocationActivity.dateFormat;
                // Reloads live location, then posts itself again 15 seconds later with no stop
                // condition in this branch.
                locAct.getViewModel().loadLive();
                locAct.mainHandler.postDelayed(this, 15000L);
                return;

            default:
                // Any kind outside 0 to 28 lands here and treats target as the meeting activity.
                // It recomputes whole seconds from recordingStartTime and reposts every 500 ms
                // unconditionally.
                int secs = (int) ((System.currentTimeMillis() - ((OfflineMeetingActivity) this.target).recordingStartTime) / 1000);
                ((TextView) ((OfflineMeetingActivity) this.target).findViewById(R.id.tvTimer)).setText(((OfflineMeetingActivity) this.target).formatDuration(secs));
                ((OfflineMeetingActivity) this.target).timerHandler.postDelayed(this, 500L);
                return;
        }
    }
}
