/*
 * Collects standalone suspend and flow helpers. One restarts work whenever a lifecycle starts, one
 * installs a downloaded update, and one matches a phone number to a cached call log row. Others
 * wrap a break request in a loading-then-result flow, re-run a Room query when tables change, and
 * submit a disposition form with fallback retries. The helpers share no state, and each touches
 * only its receiver and arguments. The UI-updating helpers change views after their IO work, so
 * callers must resume them on the main thread.
 */
package androidx.lifecycle

import android.app.Activity
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.util.Log
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.content.FileProvider
import androidx.room.InvalidationTracker
import androidx.room.RoomDatabase
import kotlinx.coroutines.asCoroutineDispatcher
import app.calllog.CallLogRepository
import app.calllog.SimSessionRepository
import app.calllog.errorMessage
import com.quadetec.mobilego.R
import com.quadetec.mobilego.data.remote.models.request.BreakStartRequest
import com.quadetec.mobilego.data.remote.models.request.DispositionSubmitRequest
import com.quadetec.mobilego.data.remote.models.response.DispositionFormDefinition
import com.quadetec.mobilego.data.remote.models.response.PendingCallsResponse
import com.quadetec.mobilego.presentation.ui.screens.calls.DispositionActivity
import com.quadetec.mobilego.presentation.ui.screens.update.AppUpdateActivity
import com.quadetec.mobilego.service.CallRecordingMonitorService
import com.quadetec.mobilego.util.CallerIdUtils
import com.quadetec.mobilego.util.DispositionCache
import com.quadetec.mobilego.util.Failure
import com.quadetec.mobilego.util.Loading
import com.quadetec.mobilego.util.Result
import com.quadetec.mobilego.util.Success
import java.io.File
import java.util.LinkedHashMap
import java.util.concurrent.Callable
import java.util.concurrent.CancellationException
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

/**
 * Runs [block] in [scope] every time [lifecycle] is started and cancels it when it stops;
 * returns once the lifecycle is destroyed.
 */
suspend fun repeatWhileStarted(
    lifecycle: Lifecycle,
    scope: CoroutineScope,
    block: suspend CoroutineScope.() -> Unit
) {
    // An observer added to a destroyed lifecycle receives no events, so without this check the
    // suspension below would never resume.
    if (lifecycle.currentState === Lifecycle.State.DESTROYED) return
    // These vars are written by the observer callback and read in the finally block, so cleanup
    // also happens when the caller cancels this coroutine.
    var launchedJob: Job? = null
    var observer: LifecycleEventObserver? = null
    try {
        suspendCancellableCoroutine<Unit> { cont ->
            val startWorkEvent = Lifecycle.Event.ON_START
            // downFrom(STARTED) is ON_STOP, so work runs from each ON_START until the matching
            // ON_STOP.
            val cancelWorkEvent = Lifecycle.Event.downFrom(Lifecycle.State.STARTED)
            // Makes a block launched on a new ON_START wait until the previous, cancelled block
            // has finished, so two runs never overlap.
            val mutex = Mutex()
            val eventObserver = LifecycleEventObserver { _, event ->
                if (event == startWorkEvent) {
                    // Adding an observer replays events up to the current state, so a lifecycle
                    // that is already started launches the block at once.
                    launchedJob = scope.launch {
                        // coroutineScope keeps the lock held until every child the block starts
                        // has completed.
                        mutex.withLock { coroutineScope { block() } }
                    }
                    return@LifecycleEventObserver
                }
                if (event == cancelWorkEvent) {
                    launchedJob?.cancel()
                    launchedJob = null
                }
                if (event == Lifecycle.Event.ON_DESTROY) {
                    // Ends the suspension; the finally block then cancels any running job and
                    // detaches the observer.
                    cont.resume(Unit)
                }
            }
            observer = eventObserver
            lifecycle.addObserver(eventObserver)
        }
    } finally {
        launchedJob?.cancel()
        observer?.let { lifecycle.removeObserver(it) }
    }
}

/**
 * Downloads the update on IO, then hands the APK to the system installer.
 */
suspend fun runAppUpdateInstall(
    activity: AppUpdateActivity,
    statusView: TextView,
    button: Button,
    downloadUrl: String,
    progressBar: ProgressBar
) {
    // The token is read before switching threads; only the download itself runs on IO.
    val token = CallerIdUtils.toHeaderValue(activity.preferences().authToken)
    val result = withContext(Dispatchers.IO) {
        activity.downloadUpdateApk(downloadUrl, token, progressBar, statusView)
    }
    // Reset before the result is checked, so the button is re-enabled on both the failure and
    // success paths.
    activity.isDownloading = false
    button.isEnabled = true

    // Show a notice that arrived while the download was running.
    val notice = activity.pendingNotice
    if (notice != null && !notice.isBlank()) {
        activity.showNotice(notice)
    }

    val apk = result.file
    // A null file means the download failed; the result's message is shown if present, otherwise a
    // fixed hint.
    if (apk == null) {
        statusView.text = result.errorHint
            ?: "Download failed. Check Wi‑Fi and try again."
        Toast.makeText(activity, "Download failed", Toast.LENGTH_LONG).show()
        return
    }

    statusView.text = "Opening installer…"
    try {
        // The authority is the package name plus ".fileprovider"; if no provider matches it,
        // getUriForFile throws and the catch below shows a toast instead of crashing.
        val apkUri = FileProvider.getUriForFile(
            activity,
            "${activity.packageName}.fileprovider",
            apk
        )
        val intent = Intent(Intent.ACTION_VIEW).apply {
            setDataAndType(apkUri, "application/vnd.android.package-archive")
            // The read grant lets the installer open the content URI; NEW_TASK starts the
            // installer in its own task.
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        activity.startActivity(intent)
    } catch (e: Exception) {
        Log.e("AppUpdateManager", "installApk failed", e)
        Toast.makeText(activity, "Could not open installer", Toast.LENGTH_LONG).show()
    }
}

/**
 * Resolves a backend call log ID for disposition submit: without hints the newest matching row,
 * otherwise the row closest to the given start time and duration.
 */
suspend fun CallLogRepository.resolveCallLogId(
    phoneDigits: String,
    preferredStartedAtMs: Long?,
    callDurationSec: Int?
): Long? {
    // Keeps the last ten digits so formatting and a country prefix are ignored, e.g. "+1 (555)
    // 123-4567" becomes "5551234567"; fewer than seven digits means no usable number.
    val n = phoneDigits.filter { it.isDigit() }.takeLast(10)
    if (n.length < 7) return null
    // A row matches when its digits end with n; this is re-evaluated so the second pass sees rows
    // fetched in between.
    fun matchingLogs() = getCachedCallLogs().asSequence()
        .filter { it.phoneNumber != null }
        .filter { it.phoneNumber.orEmpty().filter { c -> c.isDigit() }.endsWith(n) }
        .toList()
    var all = matchingLogs()
    // A fetch is attempted only on a cache miss; its failure is swallowed and the cache is
    // searched again.
    if (all.isEmpty()) {
        try {
            getContactCallHistory(null)
        } catch (_: Exception) {
        }
        all = matchingLogs()
    }
    if (all.isEmpty()) return null
    // Non-positive start times and negative durations count as no hint.
    val preferred = preferredStartedAtMs?.takeIf { it > 0L }
    val dur = callDurationSec?.takeIf { it >= 0 }
    val ranked = if (preferred == null && dur == null) {
        // Without hints the latest-starting row wins; rows with unparseable times count as 0 and
        // lose.
        all.maxByOrNull { r ->
            CallerIdUtils.parseTimestampMillis(r.startedAt ?: r.createdAt) ?: 0L
        }
    } else {
        // With hints the lowest score wins: the time gap in ms times 1000, plus the duration gap
        // in seconds. One millisecond of time gap therefore outweighs up to 999 s of duration gap.
        all.minByOrNull { r ->
            val rowStart = CallerIdUtils.parseTimestampMillis(r.startedAt ?: r.createdAt) ?: Long.MAX_VALUE
            val timeScore = when {
                preferred != null && rowStart != Long.MAX_VALUE -> kotlin.math.abs(rowStart - preferred)
                rowStart != Long.MAX_VALUE -> 0L
                preferred != null -> Long.MAX_VALUE / 2000L
                else -> 0L
            }
            val durScore = when {
                // Rows without a positive duration add no duration penalty.
                dur != null && (r.duration ?: 0) > 0 -> kotlin.math.abs((r.duration ?: 0) - dur)
                else -> 0
            }
            (timeScore * 1000L) + durScore
        }
    } ?: return null
    // Even the best match is rejected if it started more than 12 minutes (720,000 ms) from the
    // preferred time.
    val rowStart = CallerIdUtils.parseTimestampMillis(ranked.startedAt ?: ranked.createdAt)
    if (preferred != null && rowStart != null) {
        if (kotlin.math.abs(rowStart - preferred) > 12 * 60 * 1000L) return null
    }
    return ranked.id.takeIf { it > 0L }
}

/**
 * Emits loading, then the outcome of starting a break.
 */
fun SimSessionRepository.startBreakFlow(
    reason: String,
    notes: String?,
    paid: Boolean?
): Flow<Result<*>> = flow {
    try {
        emit(Loading())
        val response = api.startBreak(BreakStartRequest(reason, notes, paid))
        // An HTTP success alone is not enough; the body must also report success, and a missing
        // body counts as failure.
        if (response.isSuccessful && response.body()?.success == true) {
            emit(Success(Unit))
        } else {
            emit(Failure(SimSessionRepository.errorMessage(response, "Unable to go on break")))
        }
    } catch (e: Exception) {
        // Rethrown so that cancelling the collector stops the flow instead of being turned into a
        // Failure emission.
        if (e is CancellationException) throw e
        emit(Failure(e.message ?: "Network error"))
    }
}

/**
 * Uploads a finished recording for the service's current call.
 */
suspend fun CallRecordingMonitorService.uploadCallRecording(
    recording: File?,
    recordingTag: String?,
    durationSec: Int,
    recordingNote: String?
) = repository.uploadRecording(
    currentCallId,
    recording,
    recordingTag,
    CallRecordingMonitorService.resolveCallerNumber(this) ?: callerNumber,
    durationSec,
    recordingNote
)

/**
 * Re-runs [callable] whenever one of [tableNames] is invalidated and emits each result to [collector].
 */
suspend fun <R> emitOnInvalidation(
    collector: FlowCollector<R>,
    db: RoomDatabase,
    tableNames: Array<String>,
    callable: Callable<R>
) = coroutineScope {
    // Conflated so a burst of invalidations collapses into one pending re-run rather than one
    // query per change.
    val observerChannel = Channel<Unit>(Channel.CONFLATED)
    val observer = object : InvalidationTracker.Observer(tableNames) {
        override fun onInvalidated(tables: Set<String>) {
            observerChannel.trySend(Unit)
        }
    }
    // Seeds one signal so the query runs once immediately, before any table changes.
    observerChannel.trySend(Unit)
    // Collecting inside a transaction context is rejected.
    if (db.inTransaction()) throw ClassCastException()
    val queryContext = db.queryExecutor.asCoroutineDispatcher()
    // A rendezvous channel: each query waits until the collector takes the previous result.
    val resultChannel = Channel<R>()
    launch(queryContext) {
        // Registered inside the launched coroutine so the finally block always pairs the add with
        // a remove.
        db.invalidationTracker.addObserver(observer)
        try {
            // This loop never ends on its own; it stops only when the surrounding scope is
            // cancelled.
            for (signal in observerChannel) {
                resultChannel.send(callable.call())
            }
        } finally {
            db.invalidationTracker.removeObserver(observer)
        }
    }
    // The launch is a child of coroutineScope, so when collection ends the query loop also ends
    // and the observer is removed.
    collector.emitAll(resultChannel)
}

/**
 * Submits the disposition form; when the server rejects the call reference, retries with a
 * re-resolved call log ID or with the IDs of the pending disposition.
 */
suspend fun DispositionActivity.submitDispositionFlow(
    definition: DispositionFormDefinition,
    answers: LinkedHashMap<String, String>
) {
    val b = binding
    // Stays disabled through all retries to prevent double submits; only the failure branch
    // re-enables it, since success finishes the activity.
    b.btnSubmit.isEnabled = false

    // IDs of zero or less and blank disposition answers are sent as null.
    var req = DispositionSubmitRequest(
        dispositionFormId = definition.id,
        formData = answers,
        simCallId = simCallId.takeIf { it > 0L },
        mobileCallLogId = mobileCallLogId.takeIf { it > 0L },
        primaryDisposition = answers["primary_disposition"].takeIf { !it.isNullOrBlank() },
        secondaryDisposition = answers["secondary_disposition"].takeIf { !it.isNullOrBlank() },
    )

    var r = viewModel.submitDisposition(req)

    if (r is Failure) {
        val msg = r.message.orEmpty()
        // Retries only when the message, ignoring case, suggests the call reference was rejected;
        // any other failure goes straight to display.
        if (msg.contains("not enabled", true) || msg.contains("not found", true) ||
            msg.contains("does not match", true) || msg.contains("Invalid call", true)
        ) {
            val num = intent.getStringExtra("extra_phone_number")
            if (!num.isNullOrBlank()) {
                // The lookup uses the launching intent's number and the recorded start time; it
                // resubmits only on a different log ID, so the rejected request is never resent
                // unchanged.
                val refreshed = viewModel.lookupCallLogId(num, startedAtMs.takeIf { it > 0L }, null)
                if (refreshed != null && refreshed != mobileCallLogId) {
                    mobileCallLogId = refreshed
                    req = req.copy(mobileCallLogId = refreshed)
                    r = viewModel.submitDisposition(req)
                }
            }
            // Second fallback, reached if the lookup gave nothing new or the resubmit still
            // failed.
            if (r is Failure) {
                val pending = viewModel.fetchPendingCalls()
                if (pending is Success) {
                    val info = (pending.data as PendingCallsResponse?)?.pendingDisposition
                    val pendingLogId = info?.mobileCallLogId?.takeIf { it > 0L }
                    val pendingSimCallId = info?.simCallId?.takeIf { it > 0L }
                    // The pending log ID is preferred over the pending SIM call ID, and at most
                    // one is resubmitted; each must differ from what req already holds.
                    if (pendingLogId != null && pendingLogId != req.mobileCallLogId) {
                        mobileCallLogId = pendingLogId
                        r = viewModel.submitDisposition(req.copy(mobileCallLogId = pendingLogId))
                    } else if (pendingSimCallId != null && pendingSimCallId != req.simCallId) {
                        simCallId = pendingSimCallId
                        r = viewModel.submitDisposition(req.copy(simCallId = pendingSimCallId))
                    }
                }
            }
        }
    }

    when (r) {
        is Success -> {
            // Cleared with the final IDs, including any replaced during retries.
            DispositionCache.remove(simCallId, mobileCallLogId)
            val notificationKey = if (simCallId > 0L) simCallId else mobileCallLogId
            val manager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // The key is truncated to Int and its sign bit cleared so the modulo is non-negative,
            // giving an ID in 48200..49199; e.g. SIM ID 123456 cancels 48656.
            manager.cancel((notificationKey.toInt() and 0x7fffffff) % 1000 + 48200)
            manager.cancel(48200)
            suppressCallerIdOverlay = true
            Toast.makeText(this@submitDispositionFlow, "Disposition saved", Toast.LENGTH_SHORT).show()
            val statsCtx = applicationContext
            // The broadcast is limited to this app's package; a send failure is ignored so the
            // save still completes.
            try {
                statsCtx.getApplicationContext()
                    .sendBroadcast(
                        Intent("com.quadetec.mobilego.STATS_REFRESH").setPackage(statsCtx.getPackageName())
                    )
            } catch (ignored: Exception) {
            }
            setResult(
                Activity.RESULT_OK,
                Intent().putExtra("extra_grace_period_seconds", displayPriority)
            )
            // The custom close transition is applied only below API 34.
            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                overridePendingTransition(R.anim.fade_in, R.anim.disposition_slide_down)
            }
            finish()
        }

        is Failure -> {
            b.btnSubmit.isEnabled = true
            val msg = r.message
            when {
                // Checked first, so a connection message wins over the calendar-conflict code.
                msg.orEmpty().contains("not connected", true) -> {
                    Toast.makeText(
                        this@submitDispositionFlow,
                        "Could not save yet — wait a moment and submit again.",
                        Toast.LENGTH_LONG
                    ).show()
                }
                // A calendar conflict is shown as a dialog that needs acknowledgement, with a
                // string resource as fallback when the server sent no message.
                r.detail == "google_calendar_conflict" -> {
                    AlertDialog.Builder(this@submitDispositionFlow)
                        .setTitle(getString(R.string.gcal_conflict_title))
                        .setMessage(msg ?: getString(R.string.gcal_conflict_message))
                        .setPositiveButton(android.R.string.ok, null)
                        .show()
                }
                else -> {
                    Toast.makeText(
                        this@submitDispositionFlow,
                        msg ?: "Submit failed",
                        Toast.LENGTH_LONG
                    ).show()
                }
            }
        }

        is Loading -> Unit
    }
}
