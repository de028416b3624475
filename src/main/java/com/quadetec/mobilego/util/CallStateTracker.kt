/*
 * The disposition gate's state, one per process: whether the disposition screen is in front (kept
 * by ActivityLifecycleTracker mode 0), whether the gate has been started, and the reopen that
 * DispositionActivity schedules when the form is left without being submitted. The reopen runs on
 * the main thread 600 ms later (reopenRunnable, TaskRunnable kind 11); it re-checks the pending
 * dispositions through the call-log repository in scope at most once per 1500 ms, and launched
 * keeps a second run from starting while one is in progress.
 */
package com.quadetec.mobilego.util

import android.app.Application
import android.content.Context
import android.os.Handler
import android.os.Looper
import app.calllog.CallLogRepository
import app.calls.recording.TaskRunnable
import app.prefs2.AppPreferences
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

class CallStateTracker(
    @JvmField val callLogRepository: CallLogRepository,
    @JvmField val preferences: AppPreferences
) {
    /** Application to reopen the form from; set by DispositionActivity before it posts the reopen. */
    @Volatile
    @JvmField
    var application: Application? = null

    /** The same field as application, under the name DispositionActivity writes it by. */
    var pendingApplication: Application?
        get() = application
        set(value) {
            application = value
        }

    /** True from the start of a reopen check until it has finished. */
    @Volatile
    @JvmField
    var launched: Boolean = false

    /** Set once the gate is shut down; no reopen runs after that. */
    @Volatile
    @JvmField
    var finished: Boolean = false

    /** SystemClock.elapsedRealtime of the last reopen check; 0 before the first. */
    @Volatile
    @JvmField
    var lastRunMillis: Long = 0L

    /** Set by SimCallingApplication when it registers the lifecycle callbacks, so it is done once. */
    @Volatile
    @JvmField
    var started: Boolean = false

    @Volatile
    @JvmField
    var appContext: Context? = null

    /** True while a DispositionActivity is the resumed activity. */
    @Volatile
    @JvmField
    var isDispositionVisible: Boolean = false

    /** Main-thread scope the reopen checks run in; it lives as long as the process. */
    @JvmField
    val scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    @JvmField
    val handler: Handler = Handler(Looper.getMainLooper())

    /** Posted by DispositionActivity.onDestroy; runs the reopen check (TaskRunnable kind 11). */
    @JvmField
    val reopenRunnable: Runnable = TaskRunnable(11, this)
}
