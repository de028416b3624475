/*
 * Runs one of many unrelated posted or delayed jobs, chosen by the integer kind fixed at
 * construction and applied to target, which each branch casts to the type it needs. Many branches
 * tick: they update a view or poll a service, then post this same runnable again on the target's
 * handler, so the loop ends only when a branch returns without reposting. Other branches are
 * one-shot callbacks, such as a lock timeout, a menu rebuild or a database invalidation check.
 * Case 17 relies on collectInvalidatedIds to read and flag the modification log while run holds
 * the read lock and the surrounding db2 calls.
 */
package app.dispatch;

import app.dispatch.a_2;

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
import androidx.appcompat.widget.b2_2;
import androidx.core.view.f1_2;
import androidx.core.view.o0_2;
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

import g.k0_2;

import g4.b0_2;
import g4.n_2;
import g4.q_2;

import androidx.room.InvalidationTracker;

import j2.p_2;

import java.io.IOException;
import java.lang.ref.ReferenceQueue;
import java.text.SimpleDateFormat;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.locks.Lock;

import o.c0_2;
import androidx.biometric.BiometricFragment;

import app.calllog2.RecordingPlayerDialogFragment;

import w9.i_2;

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
    public TaskRunner(n_2 owner, b7.e_2 response) {
        this.kind = 15;
        this.target = response;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                a_2 lock = (a_2) this.target;
                // Everything runs inside the monitor of lock.a, so the checks and releases cannot
                // interleave with other code that synchronizes on it. If the lock is still held it
                // is released once, and if it is still held after that, c is set to 1 and e is
                // called.
                synchronized (lock.a) {
                    if (lock.b()) {
                        Log.e("WakeLock", String.valueOf(lock.j) + " ** IS FORCE-RELEASED ON TIMEOUT **");
                        lock.d();
                        if (lock.b()) {
                            lock.c = 1;
                            lock.e();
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
                synchronized (((LiveData) this.target).a) {
                    obj = ((LiveData) this.target).f;
                    ((LiveData) this.target).f = LiveData.k;
                }
                ((LiveData) this.target).g(obj);
                return;

            case 3:
                // Only two exact messages are swallowed: one raised when the action comes after
                // state save, and one raised when the host callback is null. Any other
                // IllegalStateException or NullPointerException is rethrown.
                try {
                    b.k_2.k((b.k_2) this.target);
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
                synchronized (((b5.m_2) this.target).d) {
                    ((b5.c_2) ((b5.m_2) this.target).e).a();
                }
                return;

            case 5:
                RequestManager tracker = (RequestManager) this.target;
                tracker.d.b(tracker);
                return;

            case 6:
                // Samples the microphone level and reports changes in voice activity.
                ParserContext ctx = (ParserContext) this.target;
                Handler handler = (Handler) ctx.handler;
                // Sampling continues only while ctx.caseInsensitive is true. Once it turns false,
                // this pass returns without reposting, which ends the 120 ms loop.
                if (ctx.caseInsensitive) {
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
                        handler.post(new com.google.android.material.internal.b_2(1, ctx, loud));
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
                if (((b5.i_2) this.target).b(new IOException("TIMEOUT"))) {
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
                k0_2 action = (k0_2) this.target;
                // Change dispatch is stopped while the menu is cleared and rebuilt, and the
                // finally block restarts it even if a callback throws.
                Window.Callback cb = action.b;
                Menu menu = action.s();
                boolean isActiveMenu = menu instanceof MenuBuilder;
                MenuBuilder mb = isActiveMenu ? (MenuBuilder) menu : null;
                if (mb != null) {
                    mb.stopDispatchingItemsChanged();
                }
                try {
                    menu.clear();
                    // If the callback declines to create or prepare panel 0, the menu is cleared
                    // again so no partial items remain.
                    if (!cb.onCreatePanelMenu(0, menu) || !cb.onPreparePanel(0, null, menu)) {
                        menu.clear();
                    }
                    return;
                } finally {
                    if (mb != null) {
                        mb.startDispatchingItemsChanged();
                    }
                }

            case 12:
                ((q_2) this.target).h();
                return;

            case 13:
                // Reaches the client through the target's c field and calls d on it with a
                // signed-out message that names its class.
                q_2 settings = (q_2) ((p6.c_2) this.target).c;
                f4.c_2 dl = settings.d;
                dl.d(dl.getClass().getName() + " disconnecting because it was signed out.");
                return;

            case 14:
                ((b0_2) this.target).j.b(new e4.a_2(4));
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
                Set triggered = null;
                // The read lock is held for the whole check and released in the outer finally,
                // including on the early return.
                Lock rlock = ((InvalidationTracker) this.target).a.i.readLock();
                Intrinsics.checkNotNullExpressionValue(rlock, "readWriteLock.readLock()");
                rlock.lock();
                try {
                    // There are three guards. a() must hold, the flag f must flip from true to
                    // false so that concurrent runs refresh only once, and x() on the K handle
                    // must be false; otherwise nothing is read.
                    if (!((InvalidationTracker) this.target).a() || !((InvalidationTracker) this.target).f.compareAndSet(true, false) ||
                            ((InvalidationTracker) this.target).a.g().K().x()) {
                        return;
                    }
                    o1.c_2 db2 = ((InvalidationTracker) this.target).a.g().K();
                    // db2.G is reached only if collection finishes without throwing, while db2.m
                    // runs in every case.
                    db2.c();
                    try {
                        triggered = collectInvalidatedIds();
                        db2.G();
                    } finally {
                        db2.m();
                    }
                } catch (IllegalStateException e3) {
                    Log.e("ROOM", "Cannot run invalidation tracker. Is the db closed?", e3);
                    triggered = v9.s_2.b;
                } catch (SQLiteException e4) {
                    Log.e("ROOM", "Cannot run invalidation tracker. Is the db closed?", e4);
                    triggered = v9.s_2.b;
                } finally {
                    rlock.unlock();
                }
                // Every registered observer receives the same id set. The walk runs under the
                // monitor of src.j, so registrations cannot change mid-iteration.
                if (!triggered.isEmpty()) {
                    InvalidationTracker src = (InvalidationTracker) this.target;
                    synchronized (src.j) {
                        Iterator it2 = src.j.iterator();
                        while (true) {
                            m.b_2 eit = (m.b_2) it2;
                            if (!eit.hasNext()) {
                                break;
                            } else {
                                ((i1.j_2) ((Map.Entry) eit.next()).getValue()).a(triggered);
                            }
                        }
                    }
                    return;
                }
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
                    com.quadetec.mobilego.databinding.ActivityDashboardHomeBinding binding = dash.binding;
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
                ((BiometricFragment) this.target).c.getClientCallback().b();
                return;

            case 22:
                c0_2 fpFrag = (c0_2) this.target;
                Context ctx3 = fpFrag.getContext();
                // Without a context the help string cannot be loaded, so the reset is skipped and
                // only a warning is logged.
                if (ctx3 == null) {
                    Log.w("FingerprintFragment", "Not resetting the dialog. Context is null.");
                } else {
                    fpFrag.d.setFingerprintDialogState(1);
                    fpFrag.d.setFingerprintDialogHelpMessage(ctx3.getString(R.string.fingerprint_dialog_touch_sensor));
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
                q0.g_2 ss = (q0.g_2) this.target;
                b2_2 rv = ss.d;
                q0.a_2 anim = ss.b;
                // Steps run only while ss.p is set, and every path that stops the animation clears
                // p.
                if (ss.p) {
                    boolean recompute = true;
                    // On the first step after a start, flag n resets the clock: e and f take the
                    // current time, g becomes -1 and h becomes 0.5.
                    if (ss.n) {
                        ss.n = false;
                        long t = AnimationUtils.currentAnimationTimeMillis();
                        anim.e = t;
                        anim.g = -1L;
                        anim.f = t;
                        anim.h = 0.5f;
                    }
                    // recompute stays true only when g is positive and the current time is past g
                    // plus i. That case, or ss.e() returning false, ends the animation.
                    if (anim.g <= 0 || AnimationUtils.currentAnimationTimeMillis() <= anim.g + anim.i) {
                        recompute = false;
                    }
                    if (recompute || !ss.e()) {
                        ss.p = false;
                        return;
                    }
                    // Only once per animation, flag o makes the list receive an event with action
                    // 3 at the current uptime; the event is recycled right after.
                    if (ss.o) {
                        ss.o = false;
                        long dt = SystemClock.uptimeMillis();
                        MotionEvent cancel = MotionEvent.obtain(dt, dt, 3, 0.0f, 0.0f, 0);
                        rv.onTouchEvent(cancel);
                        cancel.recycle();
                    }
                    if (anim.f == 0) {
                        throw new RuntimeException("Cannot compute scroll delta before calling start()");
                    }
                    long now = AnimationUtils.currentAnimationTimeMillis();
                    float pos = anim.a(now);
                    long elapsed = now - anim.f;
                    anim.f = now;
                    // The delta is elapsed time times the curve 4p minus 4p squared times d. At p
                    // = 0.5 the factor is 1, so 16 ms with d = 10 gives 160; at p = 1 the factor
                    // is 0. The cast truncates toward zero.
                    int tY = (int) (elapsed * (pos * 4.0f + -4.0f * pos * pos) * anim.d);
                    q0.h.b(ss.r, tY);
                    WeakHashMap vws = f1_2.a;
                    o0_2.m(rv, this);
                } else {
                    return;
                }
                return;

            case 27:
                // Drains the reference queue; keeps running after an interrupt.
                p_2 logSender = (p_2) this.target;
                while (true) {
                    try {
                        while (true) {
                            logSender.k((r2.a_2) ((ReferenceQueue) logSender.d).remove());
                        }
                    } catch (InterruptedException ie) {
                        Thread.currentThread().interrupt();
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

    /**
     * Reads the ids of the invalidated tables and resets their invalidation flags.
     */
    public i_2 collectInvalidatedIds() {
        i_2 rows = new i_2();
        // Only log rows with invalidated = 1 are selected, and column 0 of each is collected as an
        // id.
        Cursor cursor = ((InvalidationTracker) this.target).a.m(new m1.c_2("SELECT * FROM room_table_modification_log WHERE invalidated = 1;", 1));
        try {
            while (cursor.moveToNext()) {
                rows.add(cursor.getInt(0));
            }
        } catch (Throwable e) {
            // On a read failure, the cursor is passed with the error to CloseableKt.closeFinally and the original
            // throwable propagates. On success, the cursor is closed directly below.
            try {
                throw e;
            } finally {
                CloseableKt.closeFinally(cursor, e);
            }
        }
        cursor.close();
        // The ids pass through s5.b_2.c, and emptiness is judged on the result's field b.
        i_2 result = s5.b_2.c(rows);
        if (!result.b.isEmpty()) {
            // A non-empty result requires the tracker's h to be set; a null raises
            // IllegalStateException at this first check.
            if (((InvalidationTracker) this.target).h == null) {
                throw new IllegalStateException("Required value was null.");
            }
            o1.j_2 visibilityLock = ((InvalidationTracker) this.target).h;
            if (visibilityLock == null) {
                throw new IllegalArgumentException("Required value was null.");
            }
            // c on the tracker's h runs only when invalidated ids were found, before the set goes
            // back to run for the observers.
            visibilityLock.c();
            return result;
        }
        return result;
    }
}
