/*
 * Bundles many unrelated suspend steps into one callable object: the private constructor stores a
 * dispatch id and four argument slots, and the public constructors fill those slots for one use
 * each. For example, a repository and number give id 1, a worker gives id 9, and a mutex with a
 * block gives id 0. invoke switches on the id, casts the slots back to the types that branch
 * expects, and runs it. The branches cover call-history lookup with fallbacks, view-model calls
 * that publish Loading and then a result, post-call cleanup, recording matching, a foreground
 * notification update and an offline meeting upload. The worker upload pass in
 * runSyncHistoryAndUpload coordinates with other passes only through the shared gate, lease and
 * pass flags of RecordingUploadState.
 */
package androidx.lifecycle

import agent.AgentActivityViewModel
import android.app.ForegroundServiceStartNotAllowedException
import android.content.Context
import android.os.Build
import android.os.PowerManager
import android.telephony.TelephonyManager
import android.util.Log
import android.widget.Toast
import androidx.work.await
import androidx.work.ForegroundInfo
import androidx.work.ForegroundUpdater
import androidx.work.ListenableWorker
import androidx.work.Logger
import androidx.work.impl.model.WorkSpec
import app.dashboard.SessionResultCollector
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.quadetec.mobilego.R
import com.quadetec.mobilego.data.remote.models.request.SimVerificationRequest
import com.quadetec.mobilego.data.remote.models.response.CallLogResponse
import com.quadetec.mobilego.data.remote.models.response.EngageTemplateResponse
import com.quadetec.mobilego.data.remote.models.response.MissingRecordingMobileDetail
import com.quadetec.mobilego.presentation.ui.screens.dashboard.DashboardActivity
import com.quadetec.mobilego.presentation.viewmodel.ActivitiesViewModel
import com.quadetec.mobilego.presentation.viewmodel.CallViewModel
import com.quadetec.mobilego.presentation.viewmodel.EngageChatViewModel
import com.quadetec.mobilego.presentation.viewmodel.SessionViewModel
import com.quadetec.mobilego.service.CallBroadcastReceiver
import com.quadetec.mobilego.service.RecordingPreparedListener
import com.quadetec.mobilego.util.CallerIdOverlay
import com.quadetec.mobilego.util.CallerIdUtils
import com.quadetec.mobilego.util.Failure
import com.quadetec.mobilego.util.Loading
import com.quadetec.mobilego.util.RecordingUploadState
import com.quadetec.mobilego.util.Success
import com.quadetec.mobilego.worker.SyncHistoryAndUploadWorker
import followup.ActivityUpdateViewModel
import app.dashboard2.OfflineUploadResult
import com.quadetec.mobilego.util.TaggedObjectPayload
import com.quadetec.mobilego.util.MessageWithCauseException
import app.recording.CallRecorder
import app.calllog.findBestRecordingScored
import app.calllog.getRecordingFolderUri
import app.calllog.prefs
import app.calllog.toCallLog
import app.calllog.CallRepository
import repository.EngageSendTemplateCall
import repository.LocalCallLogQuery
import app.calllog.breakIn
import com.quadetec.mobilego.util.DefaultTaggedPayload
import app.calllog.SimRepository as SimCallingRepository
import uploads.UploadDrainLambda

import java.io.File
import java.util.UUID

import kotlin.coroutines.Continuation

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

import org.json.JSONObject

/**
 * Every field is read-only, and which slot holds what depends only on dispatchId. A slot filled
 * with the wrong type fails with ClassCastException when invoke runs, not when the object is
 * built.
 */
class MultiStepSuspendLambda private constructor(
    private val dispatchId: Int,
    private val savedState: Any?,
    private val savedValue: Any?,
    private val primaryArg: Any?,
    private val secondaryArg: Any?
) : suspend (Any?) -> Any? {

    /**
     * Puts the repository in primaryArg and the number in secondaryArg, which is the layout branch
     * 1 reads.
     */
    constructor(repository: CallRepository, customerNumber: String, cont: Continuation<*>?) :
        this(1, null, null, repository, customerNumber)

    /**
     * The worker goes in secondaryArg, the only slot runSyncHistoryAndUpload reads.
     */
    constructor(worker: SyncHistoryAndUploadWorker, cont: Continuation<*>?) :
        this(9, null, null, null, worker)

    /**
     * Maps first to fourth straight onto savedState, savedValue, primaryArg and secondaryArg, so
     * the dispatchId passed in must name a branch that reads them in that order; branch 5, for
     * example, expects the EngageChatViewModel first.
     */
    constructor(first: Any?, second: Any?, third: Any?, fourth: Any?, cont: Continuation<*>?, dispatchId: Int) :
        this(dispatchId, first, second, third, fourth)

    /**
     * Leaves savedState null, so this form suits only branches that never read savedState, such as
     * 2, 3, 4 and 8.
     */
    constructor(first: Any?, second: Any?, third: Any?, cont: Continuation<*>?, dispatchId: Int) :
        this(dispatchId, null, first, second, third)

    /**
     * Stores the block in primaryArg and the mutex in secondaryArg under id 0.
     */
    constructor(mutex: Mutex, block: suspend CoroutineScope.() -> Unit, cont: Continuation<*>?) :
        this(0, null, null, block, mutex)

    /**
     * The result depends on the branch: Unit for most, a Pair for 1, a recording or null for 8, a
     * ListenableWorker.Result for 9, and the repository result for 10 and the default. Any id
     * outside 0 to 13 falls to the default branch, which casts savedState to
     * AgentActivityViewModel.
     */
    override suspend fun invoke(receiver: Any?): Any? {
        return when (dispatchId) {
            0 -> {
                val mutex = secondaryArg as Mutex
                @Suppress("UNCHECKED_CAST")
                val block = primaryArg as suspend CoroutineScope.() -> Unit
                // The block runs in a fresh coroutineScope while the lock is held, so the lock is
                // freed only after every child the block launched has finished.
                mutex.withLock {
                    coroutineScope(block)
                }
                Unit
            }
            1 -> {
                val repository = primaryArg as CallRepository
                val customerNumber = secondaryArg as String
                // Four sources are tried in order, each only when the one before gave an empty
                // list, and source names whichever produced rows. If all four are empty, the
                // result is an empty list that still carries the source "local_call_log". The
                // first query runs on Dispatchers.IO.
                var logs = withContext(Dispatchers.IO, LocalCallLogQuery(repository, customerNumber, 500, null)) as List<*>
                var source = "local_call_log"
                if (logs.isEmpty()) {
                    val merged = repository.getMergedHistory(customerNumber, null)
                    if (merged is Success) {
                        // A Success with null data becomes an empty list so the next fallback
                        // runs. A result that is not a Success is skipped without any log.
                        logs = merged.data as List<*>? ?: emptyList<Any?>()
                        if (logs.isNotEmpty()) {
                            source = "merged_history_by_date"
                        }
                    }
                }
                if (logs.isEmpty()) {
                    logs = repository.filterHistoryByNumber(repository.getHistorySnapshot(), customerNumber)
                    if (logs.isNotEmpty()) {
                        source = "history_snapshot_filtered"
                    }
                }
                if (logs.isEmpty()) {
                    // The last fallback fetches merged history with no number and filters it here
                    // by customerNumber.
                    val all = repository.getMergedHistory(null, null)
                    if (all is Success) {
                        logs = repository.filterHistoryByNumber(all.data as List<*>? ?: emptyList<Any?>(), customerNumber)
                        if (logs.isNotEmpty()) {
                            source = "merged_history_all_filtered"
                        }
                    }
                }
                // Example: the local query is empty and the first merged history returns Success
                // with 3 rows, so the result is Pair(those 3 rows, "merged_history_by_date").
                Pair(logs, source)
            }
            2 -> {
                val repository = savedValue as SimCallingRepository
                @Suppress("UNCHECKED_CAST")
                val collector = receiver as FlowCollector<Any?>
                // Loading is emitted before the request, so a collector sees Loading followed by
                // exactly one result or one Failure.
                collector.emit(Loading())
                try {
                    @Suppress("UNCHECKED_CAST")
                    val request = SimVerificationRequest(primaryArg as String, secondaryArg as Map<String, Any>)
                    val response = repository.api.verifyIxveZo(request)
                    collector.emit(repository.toResult(response))
                } catch (e: Exception) {
                    // Any exception, including a failed cast of the arguments, becomes a Failure
                    // built with 6 and the exception message, or a fixed text when the message is
                    // null.
                    collector.emit(Failure(6, e.message ?: "Failed to verify SIM", null))
                }
                Unit
            }
            3 -> {
                val dialog = savedValue as ActivitiesViewModel
                // Loading is passed to g on _activities before the fetch, and the response is
                // passed the same way afterwards. The two string slots and 100 go to
                // getActivities.
                dialog._activities.setValue(Loading())
                val liveData = dialog._activities
                val response = dialog.repo.getActivities(primaryArg as String, secondaryArg as String, 100)
                liveData.setValue(response)
                Unit
            }
            4 -> {
                val dialog = savedValue as CallViewModel
                // Same pattern as the branch above, using _blockResult and blockNumber with the
                // two string slots.
                dialog._blockResult.setValue(Loading())
                val liveData = dialog._blockResult
                val response = dialog.callRepository.blockNumber(primaryArg as String, secondaryArg as String)
                liveData.setValue(response)
                Unit
            }
            5 -> {
                val dialog = savedState as EngageChatViewModel
                // _sending stays true for the whole send. It is reset only after _error is updated
                // and before refreshMessages(true) runs.
                dialog._sending.setValue(true)
                val repository = dialog.repository
                val conversationId = dialog.conversationId
                val templateName = savedValue as String
                val response = primaryArg as EngageTemplateResponse
                val language = response.language
                val forwardedParams = linkedMapOf(
                    "send_type" to "template",
                    "template_name" to templateName,
                    "template_language" to if (language.isBlank()) "en_US" else language
                )
                // A null or all-whitespace message is left out, so the template is sent without a
                // "message" key; otherwise the trimmed text is sent.
                val text = (secondaryArg as String?)?.trim()
                if (!text.isNullOrEmpty()) {
                    forwardedParams["message"] = text
                }
                // The send is wrapped in runWithTimeout with 20000 ms. A result that is neither
                // Success nor Failure leaves _error as it was.
                val result = repository.executeWithTimeout(
                    20000L,
                    EngageSendTemplateCall(repository, conversationId, forwardedParams, null)
                )
                if (result is TaggedObjectPayload) {
                    dialog._error.setValue(null)
                } else if (result is MessageWithCauseException) {
                    dialog._error.setValue(result.message)
                }
                dialog._sending.setValue(false)
                dialog.refreshMessages(true)
                Unit
            }
            6 -> {
                val dialog = savedState as SessionViewModel
                val repository = dialog.sessionRepository
                val code = savedValue as String
                val l0Number = primaryArg as String
                // A blank l0 number is passed on as null.
                val effectiveL0Number = l0Number.ifBlank { null }
                // The flow is collected by SessionResultCollector(dialog, 0) in this coroutine, so
                // the branch returns only when the flow completes.
                flow<Any?> {
                    // The flow body of a break start: a DefaultTaggedPayload first, then the repository's result.
                    emit(DefaultTaggedPayload())
                    emit(repository.breakIn(code, effectiveL0Number, secondaryArg as Boolean?))
                }
                    .collect(SessionResultCollector(dialog, 0))
                Unit
            }
            7 -> {
                // Waits briefly so that a short IDLE between call states is not taken as the end of the call.
                delay(900L)
                // After the wait, cleanup runs only if the receiver's last recorded state is still
                // IDLE and the telephony service is missing or reports callState 0. A new call
                // that starts within the 900 ms leaves every field untouched.
                if (CallBroadcastReceiver.lastPhoneState == TelephonyManager.EXTRA_STATE_IDLE) {
                    val stateContext = savedState as Context
                    val telephonyManager = stateContext.getSystemService("phone") as? TelephonyManager
                    if (telephonyManager == null || telephonyManager.callState == 0) {
                        Log.d("CallBroadcastReceiver", "Brief IDLE confirmed as call end")
                        CallBroadcastReceiver.lastIdleTime = System.currentTimeMillis()
                        val number = CallBroadcastReceiver.currentNumber ?: CallBroadcastReceiver.incomingNumber
                        // A start time of 0 or less is treated as one second ago, which gives a
                        // duration of about 1. A start 10000 ms before now gives 10.
                        val startedAt = CallBroadcastReceiver.callStartTime.takeIf { it > 0L }
                            ?: (System.currentTimeMillis() - 1000L)
                        // coerceAtLeast(0) keeps the duration from going negative if the clock
                        // moves backwards.
                        val durationSeconds = ((System.currentTimeMillis() - startedAt) / 1000).toInt().coerceAtLeast(0)
                        val receiverContext = primaryArg as Context
                        CallBroadcastReceiver.refreshRecentCalls(receiverContext)
                        val callReceiver = savedValue as CallBroadcastReceiver
                        // The sync task runs on a new IO scope that is not tied to this coroutine,
                        // so it keeps running after this branch returns and is not cancelled with
                        // it.
                        CoroutineScope(Dispatchers.IO).launch(
                            block = RecordingPreparedListener(number, durationSeconds, receiverContext, callReceiver, null) as suspend CoroutineScope.() -> Unit
                        )
                        // An incoming call to an untracked number only dismisses the caller ID.
                        // Outgoing or tracked calls first record the last number, name and end
                        // time, then clear the active overlay state.
                        if (CallBroadcastReceiver.currentNumber == null && !CallerIdUtils.isTrackedNumber(number)) {
                            CallerIdUtils.dismissCallerId(stateContext)
                        } else {
                            val activeNumber = CallerIdUtils.activeNumber ?: CallerIdOverlay.getCurrentNumber()
                            val activeName = CallerIdUtils.activeName
                            // The last-call fields are overwritten only when a non-blank number is
                            // known, so otherwise the previous values stay.
                            if (activeNumber != null && !activeNumber.isBlank()) {
                                CallerIdUtils.lastNumber = activeNumber
                                CallerIdUtils.lastName = activeName
                                CallerIdUtils.lastEndedAt = System.currentTimeMillis()
                            }
                            CallerIdUtils.activeNumber = null
                            CallerIdUtils.activeName = null
                            CallerIdUtils.callInProgress = false
                            CallerIdUtils.callStartedAt = 0L
                            CallerIdOverlay.dismissCallerIdActivity(stateContext)
                        }
                        // The receiver and caller-ID call fields are reset last, after the number,
                        // the start time and the overlay choice have been read above. Moving these
                        // resets earlier would feed nulls and zeros into those steps.
                        CallBroadcastReceiver.currentNumber = null
                        CallBroadcastReceiver.incomingNumber = null
                        CallBroadcastReceiver.callStartTime = 0L
                        CallBroadcastReceiver.outgoingStarted = false
                        CallBroadcastReceiver.ringingStartTime = 0L
                        CallerIdUtils.ringingNumber = null
                        CallerIdUtils.ringingSince = 0L
                        CallerIdUtils.ringingHandled = false
                    }
                }
                Unit
            }
            8 -> {
                val resolver = savedValue as CallRecorder
                val detail = primaryArg as MissingRecordingMobileDetail
                @Suppress("UNCHECKED_CAST")
                val excludedFiles = secondaryArg as Set<String>
                val folder = resolver.prefs.getRecordingFolderUri()
                // Folder detection runs only when no folder is stored.
                if (folder == null || folder.isBlank()) {
                    resolver.indexScanner?.runScan()
                }
                val callLog: CallLogResponse = detail.toCallLog()
                // The index query runs on IO with the detail, 30 and the excluded files.
                // findBestMatch then scores the candidates using the call duration, which is 0
                // when missing, and 6.
                val candidates = withContext(
                    Dispatchers.IO,
                    {
                        resolver.indexScanner?.queryCandidates(
                            detail.phoneNumber, null, CallerIdUtils.startedAtMillis(callLog).takeIf { it > 0L },
                            detail.duration ?: 0, 30, excludedFiles
                        ) ?: emptyList()
                    }
                )
                if (candidates.isNotEmpty()) {
                    val match = resolver.findBestRecordingScored(callLog, candidates)
                    if (match != null) {
                        val recording = match.item
                        Log.i(
                            "CallRecordingService",
                            "fastMissingResolver(index): picked file=" + recording.path + " score=" + match.details?.totalScore +
                                " callId=" + detail.id
                        )
                        // A match is returned straight from invoke. An empty candidate list or no
                        // match logs a miss and returns null, and the log text names the
                        // cached/SAF pool as the next attempt.
                        return recording
                    }
                }
                Log.i(
                    "CallRecordingService",
                    "fastMissingResolver(index): miss callId=" + detail.id + " \u2014 trying cached/SAF pool"
                )
                null
            }
            9 -> runSyncHistoryAndUpload()
            10 -> {
                val dialog = savedState as ActivityUpdateViewModel
                val repository = dialog.agentFeaturesRepository
                // savedValue must be non-null, because !! throws NullPointerException before the
                // repository is called. The entity and agent ids come from the view model, and the
                // repository result is returned unchanged.
                repository.updateFollowUp(
                    dialog.entityId,
                    dialog.agentId,
                    (savedValue as String?)!!,
                    primaryArg as String?,
                    secondaryArg as Long?
                )
            }
            11 -> {
                // Forwards savedValue, the receiver, primaryArg and secondaryArg to
                // MultiArgSuspendLambda with 6. Running it inside coroutineScope makes the branch
                // wait for any children it starts.
                coroutineScope {
                    // savedValue is the block; it gets the receiver and the two argument slots.
                    @Suppress("UNCHECKED_CAST")
                    (savedValue as suspend (Any?, Any?, Any?) -> Any?).invoke(receiver, primaryArg, secondaryArg)
                }
                Unit
            }
            12 -> {
                val worker = savedState as ListenableWorker
                val workerClassName = (savedValue as WorkSpec).workerClassName
                // If the call with the worker's foregroundInfoAsync yields null,
                // IllegalStateException is thrown before the debug log and before any notification
                // update.
                val foregroundInfo = worker.foregroundInfoAsync.await() as ForegroundInfo?
                    ?: throw IllegalStateException(
                        "Worker was marked important ($workerClassName) but did not provide ForegroundInfo"
                    )
                Logger.get().debug(Logger.tagWithPrefix("WorkForegroundRunnable"), "Updating notification for $workerClassName")
                (primaryArg as ForegroundUpdater)
                    .setForegroundAsync(secondaryArg as Context, worker.id, foregroundInfo)
                    .await()
            }
            13 -> {
                val activity = savedState as DashboardActivity
                val recordingFile = savedValue as File
                val dialog = primaryArg as BottomSheetDialog
                val meeting = secondaryArg as JSONObject?
                Toast.makeText(activity, R.string.offline_meeting_uploading, Toast.LENGTH_SHORT).show()
                val result = withContext(
                    Dispatchers.IO,
                    { activity.uploadOfflineMeeting(recordingFile, meeting!!) }
                ) as OfflineUploadResult
                // On success the local file is deleted, offlineRecordingFile is cleared, the sheet
                // is dismissed and the UI is reset with the timer at "0:00". On failure the file
                // is kept.
                if (result.success) {
                    recordingFile.delete()
                    activity.recordingFile = null
                    Toast.makeText(activity, R.string.offline_meeting_uploaded, Toast.LENGTH_SHORT).show()
                    dialog.dismiss()
                    activity.binding.tvOfflineStatus.text = activity.getString(R.string.offline_meeting_ready)
                    activity.binding.tvRecordTimer.text = "0:00"
                    activity.updateRecordButton()
                } else {
                    // The failure path needs a non-null meeting object, and it is read here before
                    // anything is queued.
                    val pendingMeeting = meeting!!
                    // Keeps the meeting in the offline queue so it can be uploaded later.
                    val pending = activity.loadPendingSolleTor()
                    pending.put(pendingMeeting)
                    // The whole pending array is rewritten under "pending" in the
                    // "offline_meetings" preferences, and apply writes it to disk in the
                    // background.
                    activity.getSharedPreferences("offline_meetings", 0).edit()
                        .putString("pending", pending.toString())
                        .apply()
                    // A null or blank message from the result falls back to the saved-offline
                    // string.
                    val message = result.message?.takeIf { !it.isBlank() }
                        ?: activity.getString(R.string.offline_meeting_saved_offline)
                    Toast.makeText(activity, message, Toast.LENGTH_LONG).show()
                    dialog.dismiss()
                    activity.binding.tvOfflineStatus.text =
                        activity.getString(R.string.offline_meeting_saved_offline)
                }
                Unit
            }
            else -> {
                val dialog = savedState as AgentActivityViewModel
                val repository = dialog.agentFeaturesRepository
                // The arguments go in this order: view-model fields first, then savedValue,
                // primaryArg and secondaryArg, then statusId last. The repository result is
                // returned unchanged.
                repository.scheduleFollowUpForCallLog(
                    dialog.agentId,
                    dialog.customerName,
                    dialog.customerNumber,
                    dialog.remarks,
                    dialog.followUpAt,
                    savedValue as String,
                    primaryArg as Long?,
                    secondaryArg as String,
                    dialog.statusId
                )
            }
        }
    }

    /**
     * Works in three layers in order: stuck-state recovery, then a process-wide worker gate keyed
     * by a random pass id, then a named lease in RecordingUploadState. Only a pass that holds both
     * the gate and the lease calls runUploadPass. A pass that loses the gate does a lighter
     * backfill and drain instead. Every path returns Result.success, so WorkManager never retries
     * this work because of a failure here.
     */
    private suspend fun runSyncHistoryAndUpload(): Any? {
        val worker = secondaryArg as SyncHistoryAndUploadWorker
        // Recovery runs before the gate. forceReset is told whether the pass is stale beyond 90000
        // ms, and a failure to recover queue claims is only logged.
        if (RecordingUploadState.isUploadSessionStuck() || RecordingUploadState.isUploadQueueStuck()) {
            Log.w("SyncHistoryUpload", "doWork: stuck upload session detected; force-resetting")
            RecordingUploadState.forceReset("sync_worker_doWork", RecordingUploadState.isPassStale(90000L))
            try {
                worker.callRepository.recoverRecordingUploadQueueClaims(false)
            } catch (e: Exception) {
                Log.w("SyncHistoryUpload", "doWork recoverRecordingUploadQueueClaims failed", e)
            }
        }
        val passId = UUID.randomUUID().toString()
        // Only one worker pass holds the gate; an owner older than 45 s counts as abandoned.
        var gateAcquired = false
        if (!passId.isBlank()) {
            synchronized(RecordingUploadState.workerGateLock) {
                var busy = false
                if (RecordingUploadState.workerGateOwner != null) {
                    val now = System.currentTimeMillis()
                    val acquiredAt = RecordingUploadState.workerGateAcquiredAt
                    // Example: an owner that took the gate 30 s ago makes this pass busy. An owner
                    // from 50 s ago, or one with acquiredAt 0, is cleared, and this pass takes the
                    // gate.
                    if (acquiredAt > 0L && now - acquiredAt < 45000L) {
                        busy = true
                    } else {
                        RecordingUploadState.workerGateOwner = null
                        RecordingUploadState.workerGateAcquiredAt = 0L
                    }
                }
                if (!busy) {
                    RecordingUploadState.workerGateOwner = passId
                    RecordingUploadState.workerGateAcquiredAt = System.currentTimeMillis()
                    gateAcquired = true
                }
            }
        }
        // The outer finally releases the gate with passId on every exit, including the early
        // returns below.
        if (gateAcquired) {
            try {
                Log.e(
                    "VMCLMS_UPLOAD",
                    "SyncHistoryAndUploadWorker doWork invoked attempt=" + worker.runAttemptCount
                )
                mapOf("attempt" to worker.runAttemptCount, "simple" to true)
                Log.i("SyncHistoryUpload", "BUILD_MARKER SyncHistoryAndUploadWorker simple_pipeline")
                // The key joins the worker id and the attempt count, so each retry of the same
                // work gets a new lease key.
                val leaseKey = "sync_worker_" + worker.id + "_attempt_" + worker.runAttemptCount
                // On contention the first path force-clears the lease only when it is overdue, the
                // else path always does, and both try once more. A stale pass
                // with no active uploads and a lease not overdue takes the else path and reports
                // "lease_not_acquirable"; any other case reports "lease_contention". These returns
                // come before the inner try, so releaseLease is not called for a lease this pass
                // never held.
                if (!RecordingUploadState.tryAcquireLease(leaseKey)) {
                    val passStale = RecordingUploadState.isPassStale(120000L)
                    val leaseOverdue = RecordingUploadState.isLeaseOverdue(180000L)
                    if (!passStale || RecordingUploadState.hasActiveUploads() || leaseOverdue) {
                        if (leaseOverdue) {
                            RecordingUploadState.forceClearLease()
                        }
                        if (!RecordingUploadState.tryAcquireLease(leaseKey)) {
                            Log.i(
                                "SyncHistoryUpload",
                                "doWork SKIP: main-lane lease still not acquirable after force-clear"
                            )
                            RecordingUploadState.recordHeartbeat()
                            worker.finishSkipped("lease_contention")
                            return ListenableWorker.Result.success()
                        }
                    } else {
                        Log.w(
                            "SyncHistoryUpload",
                            "doWork lease contention with stale pass; force-clearing stale lease"
                        )
                        RecordingUploadState.forceClearLease()
                        if (!RecordingUploadState.tryAcquireLease(leaseKey)) {
                            Log.i(
                                "SyncHistoryUpload",
                                "doWork SKIP: main-lane lease still not acquirable after force-clear"
                            )
                            RecordingUploadState.recordHeartbeat()
                            worker.finishSkipped("lease_not_acquirable")
                            return ListenableWorker.Result.success()
                        }
                    }
                }
                try {
                    // The owner key and time are written while holding the RecordingUploadState
                    // monitor.
                    synchronized(RecordingUploadState) {
                        if (!leaseKey.isBlank()) {
                            RecordingUploadState.leaseOwnerKey = leaseKey
                            RecordingUploadState.leaseOwnerSince = System.currentTimeMillis()
                        }
                    }
                    val passStale = RecordingUploadState.isPassStale(120000L)
                    val leaseOverdue = RecordingUploadState.isLeaseOverdue(180000L)
                    // This is the same test as the contention check: a pass older than 120000 ms
                    // with nothing uploading and a lease not overdue by 180000 ms has its
                    // pass-active flag cleared.
                    if (passStale && !RecordingUploadState.hasActiveUploads() && !leaseOverdue) {
                        Log.w("SyncHistoryUpload", "doWork lease-owner reconcile: clearing stale pass-active flag")
                        RecordingUploadState.setPassActive(false)
                    }
                    // A logged-out session or blank token returns success without uploading, and
                    // the inner finally still releases the lease.
                    if (!worker.sessionManager.isLoggedIn() || worker.sessionManager.getApiToken().isNullOrBlank()) {
                        Log.w("VMCLMS_UPLOAD", "SyncHistoryAndUploadWorker SKIP: not logged in or api_token blank")
                        RecordingUploadState.recordHeartbeat()
                        return ListenableWorker.Result.success()
                    }
                    // A backfill that throws counts as 0 pending.
                    val pending = try {
                        worker.callRepository.backfillUploadQueue()
                    } catch (e: Exception) {
                        0
                    }
                    val priorityCallLogId = worker.inputData.getLong("priority_mobile_call_log_id", -1L)
                    val prioritySimCallId = worker.inputData.getLong("priority_sim_call_id", -1L)
                    // The worker is promoted to foreground only when there is work: pending rows,
                    // or a priority id above 0. A failed promotion is logged and the pass
                    // continues.
                    if (pending > 0 || priorityCallLogId > 0L || prioritySimCallId > 0L) {
                        try {
                            val foregroundInfo = worker.getForegroundInfo()
                            worker.setForeground(foregroundInfo)
                        } catch (e: Exception) {
                            val message = e.message ?: ""
                            // FGS-not-allowed on API 31 and above, or a message about an exhausted
                            // time limit or FGS start, is logged as budget exhaustion. Any other
                            // error is logged together with the exception.
                            if (Build.VERSION.SDK_INT >= 31 && e is ForegroundServiceStartNotAllowedException ||
                                message.contains("Time limit already exhausted", ignoreCase = true) ||
                                message.contains("ForegroundServiceStartNotAllowed", ignoreCase = true)
                            ) {
                                Log.w(
                                    "SyncHistoryUpload",
                                    "setForeground skipped: dataSync FGS budget exhausted \u2014 draining without FGS"
                                )
                            } else {
                                Log.w(
                                    "SyncHistoryUpload",
                                    "setForeground failed (uploads may stall if app is backgrounded)",
                                    e
                                )
                            }
                        }
                    }
                    RecordingUploadState.setPassActive(true)
                    RecordingUploadState.recordHeartbeat()
                    // The wake lock is level 1 (PARTIAL_WAKE_LOCK) and not reference-counted, so
                    // one release frees it, and it expires on its own after 3600000 ms.
                    var wakeLock: PowerManager.WakeLock? = null
                    try {
                        val powerManager = worker.applicationContext.getSystemService("power") as PowerManager
                        val newLock = powerManager.newWakeLock(1, "syncapp:SyncUploadWakeLock")
                        newLock.setReferenceCounted(false)
                        newLock.acquire(3600000L)
                        wakeLock = newLock
                        // beginPass and renewLease must run before runUploadPass. The pass-active
                        // flag is cleared in the finally whether the pass succeeds or throws.
                        RecordingUploadState.beginPass(leaseKey)
                        RecordingUploadState.renewLease(leaseKey)
                        worker.runUploadPass(leaseKey)
                    } finally {
                        try {
                            if (wakeLock != null && wakeLock.isHeld) {
                                wakeLock.release()
                            }
                        } catch (e: RuntimeException) {
                            // A failed release must not hide the pass result.
                        }
                        RecordingUploadState.setPassActive(false)
                    }
                    return ListenableWorker.Result.success()
                } finally {
                    // The lease is released and its owner cleared after the wake-lock finally has
                    // run, whether the pass succeeded or threw.
                    RecordingUploadState.releaseLease(leaseKey)
                    RecordingUploadState.clearLeaseOwner(leaseKey)
                }
            } finally {
                RecordingUploadState.releaseWorkerGate(passId)
            }
        }
        // This is the gate-busy path. It uses shorter limits (90000 and 120000 ms) than the gated
        // path.
        val passStale = RecordingUploadState.isPassStale(90000L)
        val leaseOverdue = RecordingUploadState.isLeaseOverdue(120000L)
        // Worker lane flags are cleared only when the pass is stale but the lease is not overdue.
        if (passStale && !leaseOverdue) {
            Log.w("SyncHistoryUpload", "doWork SERIALIZE_SKIP with stale pass; force-clearing worker lane flags")
            RecordingUploadState.clearWorkerLaneFlags()
        }
        if (RecordingUploadState.isUploadSessionStuck() || RecordingUploadState.isUploadQueueStuck()) {
            Log.w("SyncHistoryUpload", "doWork SERIALIZE_SKIP: stuck session; soft-resetting")
            RecordingUploadState.forceReset("sync_worker_serialize_skip", passStale && !leaseOverdue)
            try {
                worker.callRepository.recoverRecordingUploadQueueClaims(false)
            } catch (e: Exception) {
                Log.w("SyncHistoryUpload", "SERIALIZE_SKIP recover failed", e)
            }
        }
        Log.i("SyncHistoryUpload", "doWork SERIALIZE_SKIP: sync worker gate busy")
        // The drain runs only when logged in, with a non-blank token and uploads not paused.
        // NonCancellable lets it finish even if the worker is cancelled, and its failures are only
        // logged.
        if (worker.sessionManager.isLoggedIn()) {
            val token = worker.sessionManager.getApiToken()
            if (token != null && !token.isBlank() && !worker.sessionManager.isUploadPaused()) {
                try {
                    val pending = worker.callRepository.backfillUploadQueue()
                    Log.i("SyncHistoryUpload", "doWork SERIALIZE_SKIP: drain/backfill pass pending=" + pending)
                    withContext(NonCancellable, UploadDrainLambda(worker, null, 0))
                } catch (e: Exception) {
                    Log.w("SyncHistoryUpload", "doWork SERIALIZE_SKIP drain failed", e)
                }
            }
        }
        try {
            // Any pending queue row schedules a later drain, delayed by nextRetryDelayMs measured
            // from the current time, with false passed along.
            if (worker.callRepository.localStore.uploadQueueDao.countPending() > 0) {
                val delayMs = worker.callRepository.localStore.nextRetryDelayMs(System.currentTimeMillis())
                worker.callRepository.scheduleUploadDrain(delayMs, false)
            }
        } catch (e: Exception) {
            // Scheduling a later drain is best effort.
        }
        // The skipped pass still reports success.
        return ListenableWorker.Result.success()
    }
}
