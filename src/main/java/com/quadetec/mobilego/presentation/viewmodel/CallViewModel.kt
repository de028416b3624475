/*
 * Backs the call screens by launching repository work and publishing each outcome through a
 * private MutableLiveData and its read-only LiveData view. Most actions first set a
 * DefaultTaggedPayload as a loading marker, then replace it with the repository's result. Call
 * history arrives by several paths: a server fetch merged with device rows, a cache prefetch, a
 * device-only rebuild, a refresh after a call ends, and in-place patches. All of them go through
 * postCallHistorySuccess, which drops a list whose fingerprint is unchanged unless forced.
 * Recording-queue loads and uploads are debounced, throttled or skipped using the Job handles and
 * timestamps kept here, the shared WebMissingLoadTracker and RecordingUploadCoordinator.
 */
package com.quadetec.mobilego.presentation.viewmodel

import android.content.Context
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.calllog.CallLogRepository
import app.calllog.UploadRepository
import com.quadetec.mobilego.data.local.entity.PendingRecordingUpload
import com.quadetec.mobilego.data.remote.models.response.CallLogResponse
import com.quadetec.mobilego.data.remote.models.response.CallResponse
import app.calllog.RecordingUploadStats
import com.quadetec.mobilego.util.DefaultTaggedPayload
import com.quadetec.mobilego.util.RecentCallsRefreshHint
import com.quadetec.mobilego.util.RecordingUploadCoordinator
import com.quadetec.mobilego.util.Result
import com.quadetec.mobilego.util.TaggedObjectPayload
import com.quadetec.mobilego.util.TaggedPayload
import com.quadetec.mobilego.util.WebMissingLoadTracker
import com.quadetec.mobilego.util.awaitIdle
import com.quadetec.mobilego.util.isBusy
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import java.util.concurrent.Executors
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.prefs2.AppPreferences
import app.recording.CallRecorder
import app.zalranor.ZalraNorWebRow

/**
 * Several instances can exist at once; the injected webMissingLoadTracker and the companion's
 * queueEnrichDispatcher are shared between them, while every Job, timestamp and fingerprint field
 * below belongs to one instance only.
 */
@HiltViewModel
class CallViewModel @Inject constructor(
    val callRepository: CallLogRepository,
    val zalraNorRepository: UploadRepository,
    val appPreferences: AppPreferences,
    private val callRecordingService: CallRecorder,
    val webMissingLoadTracker: WebMissingLoadTracker,
    @ApplicationContext private val appContext: Context,
    private val applicationScope: CoroutineScope
) : ViewModel() {

    /**
     * Handle of the latest getCallHistory fetch; it is cancelled when a new fetch starts, and
     * prefetchRecentCalls checks it so a prefetch never runs beside a user fetch.
     */
    var callHistoryJob: Job? = null
    /**
     * Fingerprint of the last list posted to _callHistory; it stays null until the first post, so
     * the first list is always posted.
     */
    var lastPostedCallHistoryFingerprint: String? = null
    /**
     * Limits the "worker pass / lease / gate active" info log in
     * triggerSyncAndUploadMissingRecordings to at most once every 5000 ms.
     */
    private var lastTriggerSyncPassActiveUiLogAtMs: Long = 0L
    /**
     * Start time of the last triggerSync upload run, compared against
     * TRIGGER_SYNC_UPLOAD_THROTTLE_MS.
     */
    var lastTriggerSyncUploadAtMs: Long = 0L
    /**
     * Time the last web-missing load was scheduled rather than finished, so the 1200 ms debounce
     * counts from the start of the previous load.
     */
    internal var lastWebMissingLoadAtMs: Long = 0L
    /**
     * This instance's running web-missing load; a forced load cancels it, and a non-forced load is
     * skipped while it is active.
     */
    private var loadWebMissingJob: Job? = null
    /**
     * Running post-call refresh; a non-forced refresh is dropped while it is active, and a forced
     * one cancels and replaces it.
     */
    private var recentCallsRefreshJob: Job? = null
    /**
     * Running sync-and-upload job in applicationScope; while it is active, further triggers are
     * skipped.
     */
    private var triggerSyncUploadJob: Job? = null

    /**
     * Passed unchanged to loadWebMissingRecordings as its limit argument.
     */
    internal val QUEUE_LOCAL_MATCH_LIMIT = 10

    /**
     * Each private mutable field below is exposed through a read-only LiveData; observers see
     * DefaultTaggedPayload while a request is running and the repository's payload once it
     * returns.
     */
    val _pendingCalls = MutableLiveData<Result<*>>()
    val pendingCalls: LiveData<Result<*>> = _pendingCalls

    val _outboundRequestConfig = MutableLiveData<Result<*>>()
    val outboundRequestConfig: LiveData<Result<*>> = _outboundRequestConfig

    val _callInitiation = MutableLiveData<Result<*>>()
    val callInitiation: LiveData<Result<*>> = _callInitiation

    /** Recording upload queue, shared while the ViewModel is alive. */
    val pendingRecordingUploads: SharedFlow<List<PendingRecordingUpload>> =
        zalraNorRepository.observeAllUploads()
            .shareIn(viewModelScope, SharingStarted.Lazily, 1)

    /** Count of calls missing a recording on the web. */
    internal val _webMissingRecordingCount =
        MutableLiveData<Int>(appPreferences.webMissingRecordingCount)
    /**
     * Starts from the stored preference value so a count shows before the first load finishes;
     * afterwards it is set to the number of rows returned by each load.
     */
    val webMissingRecordingCount: LiveData<Int> = _webMissingRecordingCount

    /** Server-wide missing total. */
    internal val _webMissingRecordingServerCount =
        MutableLiveData<Int>(appPreferences.webMissingRecordingServerCount())
    /**
     * Starts from a stored preference and is then replaced by snapshot.serverMissingCount, which
     * can differ from the local row count above.
     */
    val webMissingRecordingServerCount: LiveData<Int> = _webMissingRecordingServerCount

    /**
     * Posted with postValue from the Default dispatcher by triggerSyncAndUploadMissingRecordings;
     * there is no loading marker for it.
     */
    val _recordingUploadStats = MutableLiveData<Result<*>>()
    val recordingUploadStats: LiveData<Result<*>> = _recordingUploadStats

    /**
     * Written only when a web-missing load finishes, together with the retry-limit list and both
     * counts, so the four values always come from one snapshot.
     */
    internal val _webMissingRecordingRows =
        MutableLiveData<List<ZalraNorWebRow>>(emptyList())
    val webMissingRecordingRows: LiveData<List<ZalraNorWebRow>> = _webMissingRecordingRows

    /**
     * Rows reported by the same snapshot as removed after reaching the retry limit.
     */
    internal val _retryLimitRemovedRows =
        MutableLiveData<List<ZalraNorWebRow>>(emptyList())
    val retryLimitRemovedRows: LiveData<List<ZalraNorWebRow>> = _retryLimitRemovedRows

    /** Timestamp (ms) of the last finished web-missing recording load. */
    internal val _webMissingLoadFinishedAtMs = MutableLiveData<Long>()
    /**
     * Lets observers tell that a load has finished even when the rows and counts come back
     * unchanged.
     */
    val webMissingLoadFinishedAtMs: LiveData<Long> = _webMissingLoadFinishedAtMs

    /**
     * Shared by updateCallStatus, uploadRecording and uploadSimCallRecording, so observers see
     * whichever of these finished last.
     */
    val _callStatusUpdate = MutableLiveData<Result<*>>()
    val callStatusUpdate: LiveData<Result<*>> = _callStatusUpdate

    /**
     * Written only through setCurrentCall with postValue, so it can be set from any thread.
     */
    val _currentCall = MutableLiveData<CallResponse?>()
    val currentCall: LiveData<CallResponse?> = _currentCall

    private val _callLogResult = MutableLiveData<Result<*>>()
    val callLogResult: LiveData<Result<*>> = _callLogResult

    val _callHistoryResult = MutableLiveData<Result<*>>()
    val callHistoryResult: LiveData<Result<*>> = _callHistoryResult

    /**
     * Fed by both markCallsAsPersonal and updateCallPersonalStatus, with no loading marker in
     * between.
     */
    val _updatePersonalStatusResult = MutableLiveData<Result<*>>()
    val updatePersonalStatusResult: LiveData<Result<*>> = _updatePersonalStatusResult

    // Call log ID of the recorded call
    private val _callResult = MutableLiveData<Result<*>>()
    /**
     * getCallLogId reads this back; it yields a number only after a successful recordCall.
     */
    val callResult: LiveData<Result<*>> = _callResult

    /**
     * Every call-history path posts here, and all of them except the loading marker go through
     * postCallHistorySuccess and its fingerprint check.
     */
    val _callHistory = MutableLiveData<Result<*>>()
    val callHistory: LiveData<Result<*>> = _callHistory

    val _bulkUpdateResult = MutableLiveData<Result<*>>()
    val bulkUpdateResult: LiveData<Result<*>> = _bulkUpdateResult

    val _deleteCallLogResult = MutableLiveData<Result<*>>()
    val deleteCallLogResult: LiveData<Result<*>> = _deleteCallLogResult

    val _unblockResult = MutableLiveData<Result<*>>()
    val unblockResult: LiveData<Result<*>> = _unblockResult

    val _contacts = MutableLiveData<Result<*>>()
    val contacts: LiveData<Result<*>> = _contacts

    val _favourites = MutableLiveData<Result<*>>()
    val favourites: LiveData<Result<*>> = _favourites

    val _blockResult = MutableLiveData<Result<*>>()
    val blockResult: LiveData<Result<*>> = _blockResult

    /**
     * Cancels any earlier fetch first, so an older search cannot post its results after a newer
     * one. The loading marker is posted only when the repository has no cached snapshot, which
     * keeps a cached list on screen while the server is queried. The server result is then either
     * kept as the cached list or merged with device rows by preferDeviceBackedHistory, posted, and
     * used to start a background call-log sync when it is not empty.
     */
    fun getCallHistory(phoneNumber: String? = null, isPersonalStatus: Boolean = true) {
        callHistoryJob?.cancel()
        callHistoryJob = viewModelScope.launch {
            val cached = callRepository.cachedCallHistorySnapshot()
            if (cached.isEmpty()) {
                postCallHistoryLoading()
            }
            val serverLogs = callRepository.getAllCallLogs(
                search = phoneNumber,
                isPersonalStatus = isPersonalStatus
            )
            val history = preferDeviceBackedHistory(serverLogs, cached)
            // Forced: a refresh ends with this post even when the list's fingerprint is unchanged.
            postCallHistorySuccess(history, true)
            maybeTriggerCallLogSync(history)
        }
    }

    /**
     * Sets the loading marker, then the repository result; both are set with .value inside
     * viewModelScope on the main dispatcher.
     */
    fun getContacts(search: String? = null) {
        viewModelScope.launch {
            _contacts.value = DefaultTaggedPayload()
            // The server's contacts merged with the phone's (CoroutineStep kind 3, loadContactsMerged).
            _contacts.value = TaggedObjectPayload((app.calls.recording.CoroutineStep(callRepository, search.orEmpty(), null, 3).invokeSuspend() as Result<*>).data)
        }
    }

    fun loadFavourites() {
        viewModelScope.launch {
            _favourites.value = DefaultTaggedPayload()
            _favourites.value = callRepository.getFavourites()
        }
    }

    /**
     * Same loading-then-result pattern as getContacts, for the pending-calls list. Java calls it
     * loadPendingCalls, since getPendingCalls is the LiveData's getter there.
     */
    @JvmName("loadPendingCalls")
    fun getPendingCalls() {
        viewModelScope.launch {
            _pendingCalls.value = DefaultTaggedPayload()
            _pendingCalls.value = callRepository.getPendingCalls()
        }
    }

    /** Cheap signature of the list, used to skip re-posting an unchanged call history. */
    fun callHistoryFingerprint(list: List<CallLogResponse>): String {
        val builder = StringBuilder()
        builder.append(list.size)
        builder.append('|')
        for (response in list.take(600)) {
            builder.append(response.id)
            builder.append(':')
            builder.append(response.startedAt ?: response.endedAt ?: "")
            builder.append(':')
            builder.append(response.duration ?: 0)
            builder.append(':')
            builder.append(response.recordingUploadStatus ?: "")
            builder.append(';')
        }
        return builder.toString()
    }

    /**
     * Nothing is synced for an empty history; otherwise the repository sync runs on the IO
     * dispatcher and its result is ignored.
     */
    fun maybeTriggerCallLogSync(list: List<CallLogResponse>) {
        if (list.isEmpty()) return
        viewModelScope.launch(Dispatchers.IO) {
            callRepository.triggerCallLogSync()
        }
    }

    /**
     * Uses postValue, so the marker is queued rather than applied immediately even on the main
     * thread.
     */
    fun postCallHistoryLoading() {
        _callHistory.postValue(DefaultTaggedPayload())
    }

    /** The device call log, newest first (the last 500 calls). */
    fun getLocalCallLogs(): List<CallLogResponse> = callRepository.fetchLocalCallLogs(0)

    /** The device call log rows of one day. */
    fun getLocalCallLogsForDate(date: String): List<CallLogResponse> =
        callRepository.filterCallLogsByDay(callRepository.fetchLocalCallLogs(0), date)

    /**
     * force skips the equality check but still stores the new fingerprint, so a later identical
     * non-forced post is dropped.
     */
    fun postCallHistorySuccess(list: List<CallLogResponse>, force: Boolean = false) {
        val fingerprint = callHistoryFingerprint(list)
        if (!force && fingerprint == lastPostedCallHistoryFingerprint) return
        lastPostedCallHistoryFingerprint = fingerprint
        _callHistory.postValue(TaggedObjectPayload(list))
    }

    /**
     * Keeps [currentLogs] when there is nothing new; takes [serverLogs] as they are when they
     * already contain device call log rows; otherwise builds device-backed rows from them.
     */
    suspend fun preferDeviceBackedHistory(
        serverLogs: List<CallLogResponse>,
        currentLogs: List<CallLogResponse>
    ): List<CallLogResponse> {
        if (serverLogs.isEmpty()) return currentLogs
        if (serverLogs.any { it.deviceCallLogId != null }) return serverLogs
        return withContext(Dispatchers.IO) {
            callRepository.mergeDeviceBackedHistory(serverLogs)
        }
    }

    /**
     * Patches the matching row (by call log id, or by the last 10 digits of the phone number)
     * in the posted call history with the values known at call end.
     */
    fun applyCallEndedPatch(hint: RecentCallsRefreshHint) {
        val phoneNumber = hint.phoneNumber
        val callLogId = hint.callLogId
        val current = (_callHistory.value as? TaggedObjectPayload)?.value as? List<CallLogResponse> ?: return
        if (callLogId <= 0L && phoneNumber.isNullOrBlank()) return
        val hintDigits = phoneNumber?.filter { it.isDigit() }?.takeLast(10) ?: ""
        var patched = false
        val updated = current.map { log ->
            val idMatch = callLogId > 0L && log.id == callLogId
            val phoneMatch = hintDigits.length >= 10 &&
                log.phoneNumber.filter { it.isDigit() }.takeLast(10) == hintDigits
            if (idMatch || phoneMatch) {
                // A negative durationSec keeps the row's duration; for example, -1 keeps the
                // stored value and 0 replaces it.
                val duration = hint.durationSec.takeIf { it >= 0 } ?: log.duration
                val status = hint.status?.takeIf { !it.isBlank() } ?: log.status
                // A row is labelled "Connected" only when the resulting duration is above zero;
                // otherwise its existing display status is kept.
                val displayStatus = if (duration != null && duration > 0) "Connected" else log.displayStatus
                patched = true
                log.copy(
                    status = status,
                    duration = duration,
                    endedAt = hint.endedAt ?: log.endedAt,
                    displayStatus = displayStatus ?: log.displayStatus
                )
            } else {
                log
            }
        }
        // The post is forced because the patch might not change the fields that make up the
        // fingerprint, such as endedAt.
        if (patched) {
            postCallHistorySuccess(updated, true)
        }
    }

    fun blockNumber(phoneNumber: String, contactName: String? = null) {
        viewModelScope.launch {
            _blockResult.value = DefaultTaggedPayload()
            _blockResult.value = callRepository.blockNumber(phoneNumber, contactName)
            // Contact rows show the server's block status, so they are read again past the cache.
            if (_blockResult.value is TaggedObjectPayload) invalidateContactsAndReload()
        }
    }

    fun bulkMarkCallsAsPersonal(callLogIds: List<Long>, isPersonal: Boolean) {
        viewModelScope.launch {
            _bulkUpdateResult.value = DefaultTaggedPayload()
            _bulkUpdateResult.value = callRepository.bulkMarkCallsAsPersonal(callLogIds, isPersonal)
        }
    }

    /**
     * Returns the repository's snapshot directly, without posting anything to _callHistory.
     */
    fun cachedCallHistorySnapshot(): List<CallLogResponse> {
        return callRepository.cachedCallHistorySnapshot()
    }

    fun canReadDeviceCallLog(): Boolean {
        return callRepository.canReadCallLog()
    }

    /**
     * Reads and then clears the repository's hint, so each hint is returned to one caller only and
     * later calls get null.
     */
    fun consumePendingRecentCallsRefresh(): RecentCallsRefreshHint? {
        val hint = callRepository.pendingRecentCallsRefresh
        callRepository.pendingRecentCallsRefresh = null
        return hint
    }

    fun deleteCallLog(callLogId: Long) {
        viewModelScope.launch {
            _deleteCallLogResult.value = DefaultTaggedPayload()
            _deleteCallLogResult.value = callRepository.deleteCallLog(callLogId)
        }
    }

    /**
     * Posts the repository result with no loading marker in between.
     */
    fun endCall(callLogId: Long) {
        viewModelScope.launch {
            _callLogResult.value = callRepository.endCall(callLogId)
        }
    }

    /**
     * onResult is invoked from viewModelScope, on the main dispatcher, with the repository's URL
     * or null.
     */
    fun fetchRecordingForHistory(callLogId: Long, onResult: (String?) -> Unit) {
        viewModelScope.launch {
            onResult(callRepository.fetchRecordingUrl(callLogId))
        }
    }

    /**
     * Returns null while recordCall is running or after it fails, because both of those states
     * leave a DefaultTaggedPayload in place.
     */
    fun getCallLogId(): Long? {
        return (_callResult.value as? TaggedObjectPayload)?.value as? Long
    }

    fun getContactCallHistory(phoneNumber: String) {
        viewModelScope.launch {
            _callHistoryResult.value = DefaultTaggedPayload()
            _callHistoryResult.value = callRepository.getContactCallHistory(phoneNumber)
        }
    }

    fun initiateCall(
        phoneNumber: String,
        callerId: String?,
        contactId: Long?,
        leadId: Long?,
        campaignId: Long?,
        listId: Long?,
        ticketId: Long? = null,
        taskId: Long? = null
    ) {
        viewModelScope.launch {
            _callInitiation.value = DefaultTaggedPayload()
            _callInitiation.value = callRepository.initiateCall(
                phoneNumber, callerId, contactId, leadId, campaignId, listId, ticketId, taskId
            )
        }
    }

    /**
     * Replaces the last call-initiation outcome with the empty payload, so a screen that has
     * already shown it does not show it again when it observes anew.
     */
    fun resetCallInitiationState() {
        _callInitiation.value = DefaultTaggedPayload()
    }

    /**
     * Resets both the cached contacts and their timestamp on the repository before reloading
     * contacts and favourites.
     */
    fun invalidateContactsAndReload() {
        callRepository.contactsCache = null
        callRepository.contactsCacheAtMs = 0L
        getContacts()
        loadFavourites()
    }

    /** True while this or another screen's web-missing load is running. */
    fun isWebMissingLoadInProgress(): Boolean =
        webMissingLoadTracker.isBusy() || loadWebMissingJob?.isActive == true

    /**
     * Unlike getCallHistory, this always posts the loading marker first, even when cached rows
     * exist.
     */
    fun loadCallHistory() {
        viewModelScope.launch {
            postCallHistoryLoading()
            val logs = callRepository.loadCallHistory()
            postCallHistorySuccess(logs)
            maybeTriggerCallLogSync(logs)
        }
    }

    fun loadOutboundRequestConfig() {
        viewModelScope.launch {
            _outboundRequestConfig.value = callRepository.getOutboundRequestConfig()
        }
    }

    /**
     * Loads the calls missing a recording on the web. Non-forced calls are skipped while a load is
     * running here or elsewhere and are debounced; forced calls cancel this screen's running load.
     */
    fun loadWebMissingRecordingCount(forceRefresh: Boolean = false, resetBackoff: Boolean = false) {
        val now = System.currentTimeMillis()
        if (!forceRefresh) {
            if (loadWebMissingJob?.isActive == true) {
                Log.w("VMCLMS_QUEUE", "loadWebMissing SKIP: job already active (force=false)")
                // Diagnostic payload, not consumed
                mapOf("force" to false)
                return
            }
            if (webMissingLoadTracker.isBusy()) {
                Log.w("VMCLMS_QUEUE", "loadWebMissing SKIP: global web-missing in-flight (other CallViewModel)")
                return
            }
            val elapsed = now - lastWebMissingLoadAtMs
            if (elapsed < WEB_MISSING_LOAD_DEBOUNCE_MS) {
                Log.w("VMCLMS_QUEUE", "loadWebMissing SKIP: debounce ${elapsed}ms < 1200 (force=false)")
                mapOf("ageMs" to now - lastWebMissingLoadAtMs)
                return
            }
        } else {
            // Do not abort a load started by another screen unless this is the idle catch-up.
            if (!resetBackoff && webMissingLoadTracker.isBusy() && loadWebMissingJob?.isActive != true) {
                Log.w(
                    "VMCLMS_QUEUE",
                    "loadWebMissing SKIP force=true: foreign web-missing in-flight (avoid aborting other screen)"
                )
                return
            }
            if (resetBackoff) {
                Log.i(
                    "VMCLMS_QUEUE",
                    "loadWebMissing catch-up after idle \u2014 scheduling force=true (foreign guard bypass)"
                )
            }
            // A forced call reaching this point has passed the foreign-load check, so only this
            // instance's own job is cancelled.
            loadWebMissingJob?.cancel()
        }
        lastWebMissingLoadAtMs = now
        Log.e("VMCLMS_QUEUE", "loadWebMissing SCHEDULE job force=$forceRefresh (debounce passed)")
        mapOf("force" to forceRefresh)
        loadWebMissingJob = viewModelScope.launch {
            val snapshot = withContext(queueEnrichDispatcher) {
                zalraNorRepository.loadWebMissingRecordings(QUEUE_LOCAL_MATCH_LIMIT)
            }
            _webMissingRecordingRows.value = snapshot.rows
            _retryLimitRemovedRows.value = snapshot.retryLimitRemovedRows
            _webMissingRecordingCount.value = snapshot.rows.size
            _webMissingRecordingServerCount.value = snapshot.serverMissingCount
            _webMissingLoadFinishedAtMs.value = System.currentTimeMillis()
        }
    }

    fun markCallsAsPersonal(callLogIds: List<Long>) {
        viewModelScope.launch {
            _updatePersonalStatusResult.value = callRepository.markCallsAsPersonal(callLogIds)
        }
    }

    /**
     * Skips when a getCallHistory fetch is running or the device call log cannot be read; a failed
     * cache read posts nothing.
     */
    fun prefetchRecentCalls() {
        // Don't start a new prefetch while a user-initiated fetch is in flight.
        if (callHistoryJob?.isActive == true || !callRepository.canReadCallLog()) return
        viewModelScope.launch {
            callRepository.getRecentCallLogsToCache().fold(
                onSuccess = { recentLogs ->
                    postCallHistorySuccess(recentLogs)
                },
                onFailure = { }
            )
        }
    }

    fun pruneIneligiblePendingRecordingUploads() {
        viewModelScope.launch {
            zalraNorRepository.pruneIneligibleUploads()
        }
    }

    /**
     * A failure posts the same DefaultTaggedPayload used elsewhere as the loading marker, so after
     * a failure observers see that marker rather than an error value.
     */
    fun recordCall(phoneNumber: String, callType: String, source: String, isPrivate: Int? = null) {
        // The loading marker replaces the previous call's id before this call is logged.
        _callResult.value = DefaultTaggedPayload()
        viewModelScope.launch {
            callRepository.recordCall(phoneNumber, callType, source, isPrivate).fold(
                onSuccess = { result ->
                    _callResult.value = TaggedObjectPayload(result)
                },
                onFailure = {
                    _callResult.value = DefaultTaggedPayload()
                }
            )
        }
    }

    fun recoverStuckRecordingUploadQueue() {
        viewModelScope.launch {
            zalraNorRepository.recoverStuckUploads()
        }
    }

    /**
     * The result is force-posted so that observers are notified even when the refreshed list has
     * the same fingerprint.
     */
    fun refreshRecentCallsAfterCallEnd(force: Boolean = false) {
        if (!force && recentCallsRefreshJob?.isActive == true) return
        recentCallsRefreshJob?.cancel()
        recentCallsRefreshJob = viewModelScope.launch {
            val logs = callRepository.refreshRecentCalls()
            postCallHistorySuccess(logs, true)
        }
    }

    /**
     * The device-only list goes through the normal fingerprint check, so an unchanged list is not
     * posted again.
     */
    fun refreshRecentCallsFromDeviceOnly() {
        viewModelScope.launch {
            postCallHistorySuccess(callRepository.buildDeviceOnlyCallLogs())
        }
    }

    /**
     * Runs on the IO dispatcher and returns the result to the caller; the web-missing LiveData is
     * not refreshed here.
     */
    suspend fun removeMissingRecordingRows(rows: List<ZalraNorWebRow>): Result<*> =
        withContext(Dispatchers.IO) {
            zalraNorRepository.removeMissingRecordingRows(rows)
        }

    fun reportRecordingPlayMissing(callLogId: Long) {
        viewModelScope.launch {
            callRepository.reportRecordingPlayMissing(callLogId)
        }
    }

    /**
     * resumeRetries is launched asynchronously, so scheduleRecordingUploadRetry runs right away on
     * the calling thread, possibly before resumeRetries has finished.
     */
    fun resumeRecordingUploadRetry() {
        viewModelScope.launch {
            zalraNorRepository.resumeRetries()
        }
        callRepository.scheduleRecordingUploadRetry()
    }

    fun retryRecordingUpload(item: PendingRecordingUpload) {
        viewModelScope.launch {
            callRepository.retryRecordingUpload(item)
        }
    }

    /** Runs a forced web-missing load once the loads currently in flight have finished. */
    fun scheduleWebMissingCatchUpWhenIdle() {
        applicationScope.launch {
            webMissingLoadTracker.awaitIdle()
            withContext(Dispatchers.Main) {
                loadWebMissingRecordingCount(forceRefresh = true, resetBackoff = true)
            }
        }
    }

    /**
     * Suspending form of updateCallStatus that returns the result to the caller instead of posting
     * it to callStatusUpdate; it always passes null for type, endAt, startAt and autoRecord.
     */
    suspend fun sendCallStatusAndWait(
        callLogId: Long,
        status: String,
        duration: Int? = null,
        recordingUrl: String? = null,
        updateWebRecords: Boolean = false,
        phoneNumber: String? = null
    ): Result<*> = withContext(Dispatchers.IO) {
        callRepository.updateCallStatus(
            callId = callLogId,
            status = status,
            type = null,
            duration = duration,
            endAt = null,
            startAt = null,
            recordingUrl = recordingUrl,
            autoRecord = null,
            updateWebRecords = updateWebRecords,
            phoneNumber = phoneNumber
        )
    }

    /**
     * postValue makes this callable off the main thread; the value is applied later on the main
     * thread.
     */
    fun setCurrentCall(response: CallResponse?) {
        _currentCall.postValue(response)
    }

    /**
     * Runs the repository check on the IO dispatcher and returns its answer.
     */
    suspend fun shouldOpenDispositionForSimCall(callLogId: Long): Boolean =
        withContext(Dispatchers.IO) {
            callRepository.shouldOpenDispositionForSimCall(callLogId)
        }

    fun syncCallLogsToWeb() {
        viewModelScope.launch {
            callRepository.syncCallLogsToWeb()
        }
    }

    /**
     * Starts a sync and upload of missing recordings unless the worker pass, lease or gate is
     * active, a run is already going, or the last one started less than 1500 ms ago.
     */
    fun triggerSyncAndUploadMissingRecordings() {
        val now = System.currentTimeMillis()
        if (!RecordingUploadCoordinator.isWorkerPassActive &&
            !RecordingUploadCoordinator.isLeaseHeld() &&
            !RecordingUploadCoordinator.isGateActive()
        ) {
            if (triggerSyncUploadJob?.isActive == true) {
                Log.w("VMCLMS_QUEUE", "triggerSync SKIP: triggerSyncUploadJob already active")
                return
            }
            val elapsed = now - lastTriggerSyncUploadAtMs
            if (elapsed < TRIGGER_SYNC_UPLOAD_THROTTLE_MS) {
                Log.w("VMCLMS_QUEUE", "triggerSync SKIP: throttle ${elapsed}ms < 1500")
                // Diagnostic payload, not consumed
                mapOf("ageMs" to now - lastTriggerSyncUploadAtMs)
                return
            }
            lastTriggerSyncUploadAtMs = now
            // Runs in applicationScope on the Default dispatcher, so the stats must be published
            // with postValue.
            triggerSyncUploadJob = applicationScope.launch(Dispatchers.Default) {
                _recordingUploadStats.postValue(zalraNorRepository.syncAndUploadMissingRecordings())
            }
            return
        }
        if (now - lastTriggerSyncPassActiveUiLogAtMs >= 5_000L) {
            lastTriggerSyncPassActiveUiLogAtMs = now
            Log.i("VMCLMS_QUEUE", "triggerSync SKIP: worker pass / lease / gate active (debounced UI)")
        }
    }

    fun unblockNumber(phoneNumber: String) {
        viewModelScope.launch {
            _unblockResult.value = DefaultTaggedPayload()
            _unblockResult.value = callRepository.unblockNumber(phoneNumber)
            // Contact rows show the server's block status, so they are read again past the cache.
            if (_unblockResult.value is TaggedObjectPayload) invalidateContactsAndReload()
        }
    }

    fun updateCallPersonalStatus(callLogId: Long, isPersonal: Boolean) {
        viewModelScope.launch {
            _updatePersonalStatusResult.value = callRepository.updateCallPersonalStatus(callLogId, isPersonal)
        }
    }

    fun updateCallStatus(
        callId: Long,
        status: String,
        duration: Int? = null,
        endAt: String? = null,
        startAt: String? = null,
        recordingUrl: String? = null,
        updateWebRecords: Boolean = false,
        phoneNumber: String? = null
    ) {
        viewModelScope.launch {
            _callStatusUpdate.value = callRepository.updateCallStatus(
                callId = callId,
                status = status,
                type = null,
                duration = duration,
                endAt = endAt,
                startAt = startAt,
                recordingUrl = recordingUrl,
                autoRecord = null,
                updateWebRecords = updateWebRecords,
                phoneNumber = phoneNumber
            )
        }
    }

    /**
     * The loading marker is set synchronously with .value, so this must be called on the main
     * thread. The upload then runs in applicationScope on IO, and its result is posted when done.
     */
    fun uploadRecording(
        callLogId: Long,
        file: File,
        audioSource: String,
        callType: String? = null,
        durationSec: Int? = null,
        phoneNumber: String? = null
    ) {
        _callStatusUpdate.value = DefaultTaggedPayload()
        applicationScope.launch(Dispatchers.IO) {
            _callStatusUpdate.postValue(
                callRepository.uploadRecording(callLogId, file, audioSource, callType, durationSec, phoneNumber)
            )
        }
    }

    /**
     * Same flow as uploadRecording, but uses the SIM-call upload and takes no call type.
     */
    fun uploadSimCallRecording(
        callLogId: Long,
        file: File,
        audioSource: String,
        durationSec: Int? = null,
        phoneNumber: String? = null
    ) {
        _callStatusUpdate.value = DefaultTaggedPayload()
        applicationScope.launch(Dispatchers.IO) {
            _callStatusUpdate.postValue(
                callRepository.uploadSimCallRecording(callLogId, file, audioSource, durationSec, phoneNumber)
            )
        }
    }

    /**
     * Uploads one row on the IO dispatcher and returns the result; the row lists and counts change
     * only when the next web-missing load runs.
     */
    suspend fun uploadSingleMissingRecordingRow(row: ZalraNorWebRow): Result<*> =
        withContext(Dispatchers.IO) {
            zalraNorRepository.uploadMissingRecordingRow(row)
        }

    companion object {
        /**
         * Minimum gap between the scheduling of two non-forced web-missing loads.
         */
        private const val WEB_MISSING_LOAD_DEBOUNCE_MS = 1_200L

        /**
         * Minimum gap between the starts of two sync-and-upload runs.
         */
        private const val TRIGGER_SYNC_UPLOAD_THROTTLE_MS = 1_500L

        /** Single daemon thread for enriching queue rows off the main thread. */
        internal val queueEnrichDispatcher = Executors.newSingleThreadExecutor { runnable ->
            createQueueEnrichThread(runnable)
        }.asCoroutineDispatcher()

        /** The queue-enrich executor's daemon thread (also built by CallThreadFactory). */
        @JvmStatic
        fun createQueueEnrichThread(runnable: Runnable): Thread =
            Thread(runnable, "vmclms-queue-enrich").apply { isDaemon = true }
    }
}
