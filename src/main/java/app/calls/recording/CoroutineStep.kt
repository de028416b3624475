/*
 * Suspend helpers that carry out single coroutine steps for screens, view models, background work
 * and flow sharing: contact and call-log loading, recording lookup and playback, login, crash
 * upload, work constraint tracking and shared-flow start/stop handling. Most take the owning view
 * model, fragment or activity as a parameter and read or write its fields directly, so they depend
 * on that owner's state. UI-facing steps push a Loading value first and then the repository result
 * into the same holder, so observers always see a loading state before the outcome. Blocking reads
 * such as device call logs and contact inserts are moved to Dispatchers.IO, and view updates go
 * back to Dispatchers.Main.
 */
package app.calls.recording

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.provider.CallLog
import android.provider.Settings
import android.util.Log
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.work.impl.model.WorkSpec
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import androidx.work.ForegroundUpdater
import androidx.work.ListenableWorker
import androidx.work.await
import androidx.work.impl.constraints.ConstraintsState
import androidx.work.impl.constraints.OnConstraintsStateChangedListener
import androidx.work.impl.constraints.WorkConstraintsTracker
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import app.calllog2.RecentCallsFragment
import app.calllog2.RecordingPlayInfo as RecordingSource
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.textfield.MaterialAutoCompleteTextView
import com.quadetec.mobilego.R
import com.quadetec.mobilego.data.remote.api.SimCallingApi
import com.quadetec.mobilego.data.remote.models.request.QrCodeLoginRequest
import com.quadetec.mobilego.data.remote.models.request.RemoveMissingRecordingItem
import com.quadetec.mobilego.data.remote.models.response.CallLogResponse
import com.quadetec.mobilego.data.remote.models.response.ContactResponse
import com.quadetec.mobilego.data.remote.models.response.PcaDetailResponse
import com.quadetec.mobilego.domain.models.RecentCallPickerItem
import com.quadetec.mobilego.presentation.ui.screens.dashboard.DashboardActivity
import com.quadetec.mobilego.presentation.ui.screens.dialer.ContactEditActivity
import com.quadetec.mobilego.presentation.ui.screens.pca.PcaDetailActivity
import com.quadetec.mobilego.presentation.viewmodel.CallViewModel
import com.quadetec.mobilego.presentation.viewmodel.DeviceViewModel
import com.quadetec.mobilego.presentation.viewmodel.LeadViewModel
import com.quadetec.mobilego.presentation.viewmodel.SimViewModel
import app.recording.CallRecorder
import com.quadetec.mobilego.util.CallerIdUtils
import com.quadetec.mobilego.util.PhoneNameCache
import com.quadetec.mobilego.util.LocalRecordingMatchCache
import com.quadetec.mobilego.util.Resource
import com.alsatra.simcalling.presentation.ui.screens.calls.IncomingCallActivity
import com.alsatra.simcalling.presentation.viewmodel.SessionViewModel
import com.alsatra.simcalling.presentation.viewmodel.TaskAnalyticsViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.async
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharingCommand
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.internal.ChannelFlow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import app.zalranor.ZalraNorWebRow as MissingRecordingRow
import org.json.JSONObject
import app.prefs2.AppPreferences
import app.calllog.CallRepository as MobileCallRepository
import app.result.LeadsLoadingState
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.CancellationException
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import androidx.lifecycle.MutableLiveData
import app.calllog2.CallLogAdapter
import app.data.remote.SessionApiService
import app.data.remote.TaskAnalyticsFetcher
import app.recording.model.RecordingItem
import app.result.StatusResult
import com.quadetec.mobilego.util.RecordingMatchResult
import com.quadetec.mobilego.util.CachedRecordingMatch
import app.calllog2.enrichCallsWithLocalRecordings

/**
 * Log tag used only by uploadCrashReport.
 */
private const val TAG_CRASH = "CrashReporter"

/**
 * Runs block in scope and routes the outcome to completer. A normal result goes to completer.a, a
 * cancellation takes the branch below, and any other Throwable goes to completer.b(t). The
 * reference clearing only happens when completer.b is non-null and its c.cancel(true) returns
 * true; otherwise only the d flag is set.
 */
suspend fun completeFuture(
    scope: CoroutineScope,
    block: suspend CoroutineScope.() -> Any?,
    completer: androidx.concurrent.futures.CallbackToFutureAdapter.Completer<Any?>
) {
    try {
        completer.set(scope.block())
    } catch (e: CancellationException) {
        // Mark the completer as cancelled and drop its references once the future is cancelled
        completer.setCancelled()
    } catch (t: Throwable) {
        completer.setException(t)
    }
}

/**
 * Runs block each time lifecycle reaches STARTED (repeatOnLifecycle works on
 * Dispatchers.Main.immediate, which does not re-dispatch when the caller is already on the main
 * thread) and cancels it when the lifecycle drops below STARTED.
 */
@Suppress("UNCHECKED_CAST")
suspend fun runLifecycleBlock(
    scope: CoroutineScope,
    lifecycle: Lifecycle,
    block: suspend CoroutineScope.() -> Unit
) {
    lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED, block)
}

/**
 * When the spec is expedited and the device is below API 31, the worker's foreground info is set
 * first on the main thread, and this call suspends until it finishes. Only then is the start
 * logged and the result of the worker's startWork future returned.
 */
@Suppress("UNCHECKED_CAST")
suspend fun startWorkSpec(spec: WorkSpec, worker: ListenableWorker, foregroundUpdater: ForegroundUpdater): Any? {
    if (spec.expedited && Build.VERSION.SDK_INT < 31) {
        withContext(Dispatchers.Main) {
            val foregroundInfo = worker.getForegroundInfoAsync().await()
            foregroundUpdater.setForegroundAsync(worker.applicationContext, worker.id, foregroundInfo).await()
        }
    }
    Log.d("WorkerWrapper", "Starting work for " + spec.workerClassName)
    return worker.startWork().await()
}

/**
 * Starts both contact queries at once with async in scope, so the total wait is roughly the slower
 * query rather than the sum. Every device contact's name is put into PhoneNameCache before
 * merging, including device contacts that a saved contact later hides.
 */
suspend fun loadContactsMerged(
    scope: CoroutineScope,
    repo: MobileCallRepository,
    query: String
): Resource<List<ContactResponse>> {
    val savedContacts = scope.async { repo.getSavedContacts(query) }
    val deviceContacts = scope.async { repo.getDeviceContacts(query) }
    val localList = savedContacts.await()
    val deviceList = deviceContacts.await()
    for (deviceContact in deviceList) {
        PhoneNameCache.put(deviceContact.phone, deviceContact.name)
    }
    // Keyed by normalized phone. A saved contact always wins: device entries are added only for
    // numbers not already present, and are copied with isSaved = false. Contacts whose phone does
    // not normalize are dropped, and the result is sorted by name.
    val merged = LinkedHashMap<String, ContactResponse>()
    for (contact in localList) {
        val key = MobileCallRepository.normalizePhone(contact.phone) ?: continue
        merged[key] = contact
    }
    for (contact in deviceList) {
        val key = MobileCallRepository.normalizePhone(contact.phone) ?: continue
        if (merged.containsKey(key)) continue
        merged[key] = contact.copy(isDeviceContact = true)
    }
    return Resource.Success(merged.values.sortedBy { it.name })
}

/**
 * Looks up the device call log for a completed call to this number and returns the longest
 * duration in seconds that is at least minExpectedDurationSec, or null. Null is also returned for
 * a blank number, a failed query, missing columns, fewer than 7 digits, or no qualifying row.
 */
suspend fun findCallDurationHint(
    normalizedNumber: String?,
    repo: MobileCallRepository,
    callStartedAt: Long?,
    minExpectedDurationSec: Int
): Int? {
    if (normalizedNumber.isNullOrBlank()) return null
    val context = repo.context
    val selfNumber = repo.appPreferences.getDeviceName()
    val resolver = context.contentResolver
    val now = System.currentTimeMillis()
    // The query window is clamped to the recent past. For example, with now = 1,000,000 and
    // callStartedAt = 950,000: fromStart = 930,000 and queryFrom = max(910,000, 930,000) =
    // 930,000; fromEnd = 1,100,000 and queryTo = min(1,010,000, 1,100,000) = 1,010,000. With no
    // start time, the window is the last 90 seconds up to now.
    val fromStart = if (callStartedAt != null) (callStartedAt - 20000L).coerceAtLeast(0L) else now - 90000L
    val queryFrom = maxOf(now - 90000L, fromStart)
    val fromEnd = if (callStartedAt != null) callStartedAt + 150000L else now
    val queryTo = minOf(now + 10000L, fromEnd)

    val cursor = try {
        resolver.query(CallLog.Calls.CONTENT_URI, arrayOf(CallLog.Calls.NUMBER, CallLog.Calls.DATE, CallLog.Calls.DURATION, CallLog.Calls.TYPE, CallLog.Calls.PHONE_ACCOUNT_ID), "${CallLog.Calls.DATE} >= ? AND ${CallLog.Calls.DATE} <= ?", arrayOf(queryFrom.toString(), queryTo.toString()), "${CallLog.Calls.DATE} DESC")
    } catch (exception: Exception) { null } ?: return null

    cursor.use {
        val numberIdx = it.getColumnIndex(CallLog.Calls.NUMBER)
        val dateIdx = it.getColumnIndex(CallLog.Calls.DATE)
        val durationIdx = it.getColumnIndex(CallLog.Calls.DURATION)
        val typeIdx = it.getColumnIndex(CallLog.Calls.TYPE)
        val accountIdx = it.getColumnIndex(CallLog.Calls.PHONE_ACCOUNT_ID)

        if (numberIdx == -1 || dateIdx == -1 || durationIdx == -1) return null

        // Numbers are compared by their last 10 digits only, so formatting and country prefixes
        // are ignored. For example, "+1 (555) 010-2233" becomes "15550102233" and then
        // "5550102233".
        val targetDigits = normalizedNumber.filter { it.isDigit() }.takeLast(10)
        if (targetDigits.length < 7) return null
        var bestDuration: Int? = null
        var candidateN = 0
        while (it.moveToNext()) {
            val rawNum = it.getString(numberIdx).orEmpty().filter { it.isDigit() }.takeLast(10)
            if (rawNum != targetDigits) continue
            // A missing TYPE column is treated as outgoing. Only incoming and outgoing calls
            // placed through the selected SIM are considered.
            val type = if (typeIdx >= 0) it.getInt(typeIdx) else CallLog.Calls.OUTGOING_TYPE
            if (type != CallLog.Calls.OUTGOING_TYPE && type != CallLog.Calls.INCOMING_TYPE) continue
            val account = if (accountIdx >= 0) it.getInt(accountIdx) else -1
            if (!CallerIdUtils.matchesSelectedSim(context, account, selfNumber)) continue
            // Durations outside 1 to 86400 seconds (one day) are skipped. candidateN counts every
            // valid match, but bestDuration only considers durations that reach the minimum.
            val duration = it.getInt(durationIdx).takeIf { t -> t in 1..86400 } ?: continue
            candidateN++
            if (duration >= minExpectedDurationSec) {
                bestDuration = maxOf(bestDuration ?: 0, duration)
            }
        }
        mapOf("candidateN" to candidateN, "bestDuration" to (bestDuration ?: 0), "minExpectedDurationSec" to minExpectedDurationSec)
        return bestDuration
    }
}

/**
 * Passes Loading and then the repository result to _updatePersonalStatusResult.g. All callIds are
 * flagged personal (true) in one repository call.
 */
suspend fun markCallsAsPersonal(viewModel: CallViewModel, callIds: List<String>) {
    viewModel._updatePersonalStatusResult.g(Resource.Loading<Any?>())
    viewModel._updatePersonalStatusResult.g(viewModel.callRepository.updatePersonalStatus(callIds, true))
}

/**
 * Rows are deduplicated by source and id, using keys like "M42" for a mobile log and "S42" for a
 * SIM call. The same id can therefore appear once per source.
 */
suspend fun removeMissingRecordings(model: CallViewModel, rows: List<MissingRecordingRow>): Resource<Int> {
    val unique = ArrayList<MissingRecordingRow>()
    val seen2 = HashSet<String>()
    for (row2 in rows) {
        val key = "${if (row2.isMobileLog) "M" else "S"}${row2.id}"
        if (seen2.add(key)) unique.add(row2)
    }
    if (unique.isEmpty()) return Resource.Error("No rows selected")
    val restResult = model.callRepository.removeMissingRecordings(unique.map { row ->
        RemoveMissingRecordingItem(
            if (row.isMobileLog) "mobile_call_log" else "sim_call",
            row.id
        )
    })
    // A failed remote removal is ignored only when every row is already retry_limit_removed in
    // either its recording or upload status. If any row lacks that status, the error is returned
    // and no local state changes.
    if (restResult is Resource.Error && unique.any {
            it.recordingStatus != "retry_limit_removed" && it.uploadStatus != "retry_limit_removed"
        }
    ) return Resource.Error(restResult.message ?: "Remove from queue failed")
    // Each row is marked removed locally. The boolean tells the repository whether the row had
    // already hit the retry limit.
    for (row in unique) {
        model.callRepository.markRecordingRemoved(row.isMobileLog, row.id, row.recordingStatus == "retry_limit_removed" || row.uploadStatus == "retry_limit_removed")
    }
    // The removed keys are filtered out of both row lists. The count is then recomputed from the
    // updated web list, so it matches that list's new size.
    val idSet = unique.map { "${if (it.isMobileLog) "M" else "S"}${it.id}" }.toSet()
    model._webMissingRecordingRows.h((model._webMissingRecordingRows.value ?: emptyList()).filterNot { r ->
        ("${if (r.isMobileLog) "M" else "S"}${r.id}") in idSet
    })
    model._retryLimitRemovedRows.h((model._retryLimitRemovedRows.value ?: emptyList()).filterNot { r ->
        ("${if (r.isMobileLog) "M" else "S"}${r.id}") in idSet
    })
    model._webMissingRecordingCount.h((model._webMissingRecordingRows.value ?: emptyList()).size)
    return Resource.Success(unique.size)
}

/**
 * Emits Loading, then builds a QR login request with the device identity and location, and posts
 * it. Success is emitted only when finalizeLoginResponse returns non-null. Every other path emits
 * an Error.
 */
suspend fun qrLogin(viewModel: DeviceViewModel, userId: String) {
    viewModel._userLoginResult.g(Resource.Loading<Any?>())
    try {
        var deviceIdentifier = viewModel.appPreferences.getDeviceIdentifier()
        // With no stored identifier, ANDROID_ID is used. It falls back to a timestamp-based name
        // when that is null, and to a different prefix when reading it throws.
        if (deviceIdentifier == null) {
            val context2 = viewModel.context
            deviceIdentifier = try {
                Settings.Secure.getString(context2.contentResolver, "android_id") ?: "unknown_device_${System.currentTimeMillis()}"
            } catch (e: Exception) { "device_${System.currentTimeMillis()}" }
        }
        // getLocationPingBody runs on Dispatchers.IO. Its fields fill the location part of the
        // request.
        val location = withContext(Dispatchers.IO) { viewModel.getLocationPingBody() }
        val request = QrCodeLoginRequest(
            userId,
            if (deviceIdentifier.isBlank()) null else deviceIdentifier,
            viewModel.appPreferences.getDeviceName(),
            viewModel.appPreferences.getDeviceDbId(),
            "2.4.36",
            location.latitude,
            location.longitude,
            location.accuracy,
            location.speed,
            location.bearing,
            location.locationGranted,
            location.isMock
        )
        val response = viewModel.api.qrCodeLogin(request)
        Log.d("DeviceViewModel", "QR Login response code: ${response.code()}")
        if (response.isSuccessful) {
            val body = response.body()
            Log.d("DeviceViewModel", "QR Login response body: success=${body?.success}, data=${body?.data != null}")
            if (body != null && body.success && body.data != null) {
                viewModel.finalizeLoginResponse(body.data!!)?.let { viewModel._userLoginResult.g(Resource.Success(it)) }
            } else {
                viewModel._userLoginResult.g(Resource.Error<Any?>(body?.message ?: "QR Login failed: Invalid response"))
            }
        } else {
            val msg = viewModel.parseLoginErrorBody(response.errorBody()?.string(), response.code())
            // A generic "Login failed…" message from parseLoginErrorBody is replaced with a
            // QR-specific one carrying the HTTP code. Any other parsed message is shown as is.
            viewModel._userLoginResult.g(Resource.Error<Any?>(if (msg.startsWith("Login failed")) "QR Login failed: ${response.code()}" else msg))
        }
    } catch (e: Exception) {
        Log.e("DeviceViewModel", "QR Login exception", e)
        // An exception message mentioning both "Class" and "cast" (case-insensitive) maps to an
        // invalid-response message. Other non-blank messages are prefixed with "Network Error:",
        // and an empty message gets a generic text.
        viewModel._userLoginResult.g(Resource.Error<Any?>(when {
            e.message?.contains("Class", ignoreCase = true) == true && e.message?.contains("cast", ignoreCase = true) == true -> "QR Login failed: Invalid response from server. Please try again."
            !e.message.isNullOrBlank() -> "Network Error: ${e.message}"
            else -> "Network error. Check your connection and try again."
        }))
    }
}

suspend fun fetchLeads(viewModel: LeadViewModel, query: String?) {
    viewModel._leads.g(Resource.Loading())
    val result = viewModel.leadRepository.getLeads(query)
    viewModel._leads.g(result)
}

/**
 * Forwards every emission of the registerSim flow to handleSimResult. It suspends until that flow
 * completes.
 */
suspend fun registerSimAccount(viewModel: SimViewModel, userId: Long, simNumber: String, simApiConfig: Map<String, Any?>?) {
    viewModel.simRepository.registerSim(userId, simNumber, metadata = simApiConfig?.mapValues { it.value.toString() }).let { result ->
        viewModel.handleSimResult(result)
    }
}

/**
 * Waits 5 seconds, then calls syncCallLog with false as its last argument.
 */
suspend fun waitAndBindPhone(context: Context, repo: MobileCallRepository, number: String?) {
    delay(5000L)
    CallerIdUtils.syncCallLog(context, repo, number, false)
}

/**
 * Reads a pending crash JSON file, adds device and agent fields when they are non-blank, converts
 * it to a map and posts it. Every failure, including bad JSON, is logged and swallowed.
 */
suspend fun uploadCrashReport(pendingCrashFile: File, appPreferences: AppPreferences, api: SimCallingApi) {
    try {
        Log.d(TAG_CRASH, "Found pending crash report, preparing to upload...")
        val text = pendingCrashFile.readText()
        val jsonObj = JSONObject(text)

        val deviceIdentifier = appPreferences.getDeviceIdentifier()
        if (!deviceIdentifier.isNullOrBlank()) {
            jsonObj.put("device_identifier", deviceIdentifier)
        }
        val agentName = appPreferences.getAgentName()
        val agentEmail = appPreferences.getAgentEmail()
        if (!agentName.isNullOrBlank()) {
            jsonObj.put("agent_name", agentName)
        }
        if (!agentEmail.isNullOrBlank()) {
            jsonObj.put("agent_email", agentEmail)
        }

        // Flattens only one level: nested JSONObjects become HashMaps, but objects nested deeper
        // stay as JSONObject values inside them, and arrays are passed through unchanged.
        val payloadMap = HashMap<String, Any>()
        val keys = jsonObj.keys()
        while (keys.hasNext()) {
            val key = keys.next()
            val value = jsonObj.get(key)
            if (value is JSONObject) {
                val nestedMap = HashMap<String, Any>()
                val nestedKeys = value.keys()
                while (nestedKeys.hasNext()) {
                    val nestedKey = nestedKeys.next()
                    nestedMap[nestedKey] = value.get(nestedKey)
                }
                payloadMap[key] = nestedMap
            } else {
                payloadMap[key] = value
            }
        }

        // api_token is added after the file contents are copied, so it replaces any api_token key
        // from the file.
        val token = appPreferences.getApiToken()
        if (!token.isNullOrBlank()) {
            payloadMap["api_token"] = token
        }

        val response = api.reportCrash(payloadMap)
        // The file is deleted only when HTTP succeeds and the body reports success. In every other
        // case it stays on disk.
        if (response.isSuccessful && response.body()?.success == true) {
            Log.i(TAG_CRASH, "Crash report uploaded successfully. Deleting local file.")
            pendingCrashFile.delete()
        } else {
            Log.w(TAG_CRASH, "Failed to upload crash report: ${response.message()}")
        }
    } catch (e: Exception) {
        Log.e(TAG_CRASH, "Error uploading crash report", e)
    }
}

@Suppress("UNCHECKED_CAST")
suspend fun observeNetworkConstraint(producer: ProducerScope<Any?>, request: NetworkRequest?, connectivityManager: ConnectivityManager) {
    if (request == null) {
        producer.channel.close()
        return
    }
    // Every capability update of a network that satisfies the request reports it met; losing the
    // network reports it not met (stop reason 7, connectivity).
    val networkCallback = object : ConnectivityManager.NetworkCallback() {
        override fun onCapabilitiesChanged(network: Network, networkCapabilities: NetworkCapabilities) {
            producer.trySend(ConstraintsState.ConstraintsMet)
        }

        override fun onLost(network: Network) {
            producer.trySend(ConstraintsState.ConstraintsNotMet(7))
        }
    }
    var registered = false
    try {
        Log.d("NetworkRequestConstraintController", "NetworkRequestConstraintController register callback")
        connectivityManager.registerNetworkCallback(request, networkCallback)
        registered = true
    } catch (e: RuntimeException) {
        // Only an exception whose class name ends in TooManyRequestsException is absorbed; it
        // is logged and reported as not met. Any other RuntimeException propagates.
        if (!e.javaClass.name.endsWith("TooManyRequestsException")) {
            throw e
        }
        Log.d("NetworkRequestConstraintController", "NetworkRequestConstraintController couldn't register callback", e)
        producer.trySend(ConstraintsState.ConstraintsNotMet(7))
    }
    // Suspends until the channel is closed or cancelled, then unregisters a registered callback.
    producer.awaitClose { if (registered) connectivityManager.unregisterNetworkCallback(networkCallback) }
}

/**
 * Tracks the constraints of this spec through the tracker. distinctUntilChanged means the
 * listener only sees states that differ from the previous one.
 */
suspend fun evaluateWorkConstraints(tracker: WorkConstraintsTracker, spec: WorkSpec, listener: OnConstraintsStateChangedListener) {
    tracker.track(spec)
        .distinctUntilChanged()
        .collect { listener.onConstraintsStateChanged(spec, it) }
}

/**
 * Builds the phone picker list from up to 100 distinct numbers in the device call log, newest
 * first, then from offline meeting logs from the API. A failure in either source is logged and
 * does not stop the other.
 */
suspend fun fetchOfflineCallLogs(activity: DashboardActivity): List<RecentCallPickerItem> {
    val results = ArrayList<RecentCallPickerItem>()
    val seenPhones = LinkedHashSet<String>()
    val sdf = SimpleDateFormat("dd MMM, hh:mm a", Locale.US)

    // 1) Read device call log (requires READ_CALL_LOG)
    if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_CALL_LOG) == PackageManager.PERMISSION_GRANTED) {
        try {
            val contentResolver = activity.contentResolver
            val cursor = contentResolver.query(
                CallLog.Calls.CONTENT_URI,
                arrayOf(
                    CallLog.Calls.NUMBER,
                    CallLog.Calls.CACHED_NAME,
                    CallLog.Calls.TYPE,
                    CallLog.Calls.DATE
                ),
                null, null, "${CallLog.Calls.DATE} DESC"
            )

            cursor?.use {
                val numberIdx = it.getColumnIndex(CallLog.Calls.NUMBER)
                val nameIdx = it.getColumnIndex(CallLog.Calls.CACHED_NAME)
                val typeIdx = it.getColumnIndex(CallLog.Calls.TYPE)
                val dateIdx = it.getColumnIndex(CallLog.Calls.DATE)

                var count = 0
                while (it.moveToNext() && count < 100) {
                    val rawNumber = if (numberIdx >= 0) it.getString(numberIdx).orEmpty() else ""
                    val phone = rawNumber.trim()
                    if (phone.isBlank()) continue

                    val cached = if (nameIdx >= 0) it.getString(nameIdx) else null
                    // The display name prefers the call log's cached name, then a contact lookup,
                    // then the raw number.
                    val displayName = if (!cached.isNullOrBlank()) cached
                        else CallerIdUtils.lookupContactName(activity, phone) ?: phone

                    val type = if (typeIdx >= 0) it.getInt(typeIdx) else CallLog.Calls.INCOMING_TYPE
                    val date = if (dateIdx >= 0) it.getLong(dateIdx) else System.currentTimeMillis()
                    val time = sdf.format(Date(date))

                    // Numbers are deduplicated after removing spaces and dashes, so "555 010-2233"
                    // and "5550102233" count once. Only entries that pass dedup count toward the
                    // 100 limit.
                    val key = phone.replace(" ", "").replace("-", "")
                    if (seenPhones.add(key)) {
                        results.add(RecentCallPickerItem(displayName, phone, type, date, time))
                        count++
                    }
                }
            }
        } catch (e: Exception) {
            Log.e("DashboardActivity", "Error reading device call log", e)
        }
    }

    // 2) Fetch offline meeting call logs from API
    try {
        val response = activity.api.getOfflineMeetingCallLogs()
        if (response.isSuccessful) {
            val logs = response.body()?.data ?: emptyList()
            for (log in logs) {
                val phone = log.phoneNumber?.trim() ?: ""
                if (phone.isBlank()) continue
                val key = phone.replace(" ", "").replace("-", "")
                // API entries are added only for numbers not already taken from the device log.
                // They get the current time, the label "Recent", and the server log id used for
                // prefetch.
                if (seenPhones.add(key)) {
                    val resolvedName = CallerIdUtils.lookupContactName(activity, phone) ?: phone
                    results.add(RecentCallPickerItem(
                        resolvedName,
                        phone,
                        CallLog.Calls.INCOMING_TYPE,
                        System.currentTimeMillis(),
                        "Recent",
                        log.id
                    ))
                }
            }
        } else {
            Log.w("DashboardActivity", "Offline call-logs HTTP ${response.code()}")
        }
    } catch (e: Exception) {
        Log.e("DashboardActivity", "Offline call-logs fetch failed", e)
    }

    return results
}

/**
 * The call log is read on Dispatchers.IO, and the adapter is then set on the calling context.
 * Display strings read "Name (phone)" unless the name is the phone itself.
 */
suspend fun populateCallLogDropdown(activity: DashboardActivity, edtPhone: MaterialAutoCompleteTextView, outputEditText: EditText) {
    val recentCalls = withContext(Dispatchers.IO) { fetchOfflineCallLogs(activity) }
    val displayItems = recentCalls.map { call ->
        if (call.contactName != call.phoneNumber) "${call.contactName} (${call.phoneNumber})" else call.phoneNumber
    }
    val adapter = ArrayAdapter(activity, android.R.layout.simple_dropdown_item_1line, displayItems)
    edtPhone.setAdapter(adapter)
    // The click position indexes recentCalls directly, since displayItems was built from it in the
    // same order. The selected number is written to both fields, and the server log id is saved
    // for prefetch.
    edtPhone.setOnItemClickListener { _, _, position, _ ->
        val selectedPhone = recentCalls[position].phoneNumber.trim()
        edtPhone.setText(selectedPhone)
        activity.offlineSelectedCallLogIdForPrefetch = recentCalls[position].serverCallLogId
        outputEditText.setText(selectedPhone)
    }
}

suspend fun saveIncomingCallNote(activity: IncomingCallActivity, phone: String, notedDuration: Int?): Any? {
    val repo = activity.mobileCallRepository
    val extra = activity.originalNumber
    // The activity's originalNumber is passed as the extra number only when it is non-null and
    // differs from phone.
    val otherNumber = if (extra != null && extra != phone) extra else null
    return repo.logCall(phone, "incoming", "app_dialer", notedDuration, otherNumber)
}

suspend fun saveContactEdit(activity: ContactEditActivity, phone: String, name: String) {
    // The contact insert runs on Dispatchers.IO. A result above 0 counts as success, which sets
    // RESULT_OK and closes the screen. The save button is re-enabled in both cases.
    val success = withContext(Dispatchers.IO) { activity.insertContact(phone, name) }
    activity.binding.saveButton.isEnabled = true
    if (success > 0) {
        Toast.makeText(activity, R.string.contact_saved, Toast.LENGTH_SHORT).show()
        activity.setResult(Activity.RESULT_OK)
        activity.finish()
    } else {
        Toast.makeText(activity, R.string.error, Toast.LENGTH_SHORT).show()
    }
}

/**
 * Runs recording URL enrichment only when needed. For example, 3 logs with ids 10 to 12 and one
 * missing URL give the signature "3:10:12:missing=1". Enrichment is skipped only when no URL is
 * missing and the signature equals the last one. The signature is stored before enrichment, so a
 * failed run is not retried for unchanged input that has no missing URLs.
 */
suspend fun enrichCallRecordings(view: RecentCallsFragment, logs: List<CallLogResponse>, scope: CoroutineScope) {
    try {
        if (!scope.isActive) return

        val withoutUrl = logs.count {
            it.recordingUrl.isNullOrBlank()
        }
        val signature = "${logs.size}:${logs.firstOrNull()?.id}:${logs.lastOrNull()?.id}:missing=$withoutUrl"
        val needsEnrichment = withoutUrl > 0 || signature != view.lastEnrichmentSignature
        if (!needsEnrichment) return
        view.lastEnrichmentSignature = signature

        val enriched = view.recordingHelper.enrichRecordingUrls(logs, null, 30)
        // Enriched and original logs are compared pairwise, and the UI is updated on Main only
        // when at least one URL changed.
        val hasUrlChange = enriched.zip(logs).any { (a, b) ->
            a.recordingUrl != b.recordingUrl
        }
        if (!hasUrlChange) return

        withContext(Dispatchers.Main) { view.applyEnrichedCalls(enriched) }
    } catch (e: Exception) {
        Log.w("CallRecording", "recording enrichment failed", e)
    }
}

/**
 * Fetches the PCA result for a call and reports it. A pending status shows a toast only while
 * attached, and a null detail or a non-positive id shows an error. The finally block makes
 * onPcaRequestFinished run on every path, including exceptions and cancellation.
 */
suspend fun fetchPcaDetail(response: CallLogResponse, view: RecentCallsFragment) {
    try {
        val r = view.pcaRepository.getPcaDetail(response.id)
        if (r is Resource.Success<*>) {
            val detail = r.data as PcaDetailResponse?
            if (detail == null) {
                view.showPcaError(null)
            } else if (detail.status.equals("pending", ignoreCase = true)) {
                if (view.isAdded) {
                    Toast.makeText(view.requireContext(), view.getString(R.string.pca_result_pending), Toast.LENGTH_LONG).show()
                }
            } else {
                val runId = detail.id
                if (runId <= 0L) {
                    view.showPcaError(null)
                } else {
                    view.startActivity(PcaDetailActivity.newIntent(view.requireContext(), runId))
                }
            }
        } else if (r is Resource.Error<*>) {
            view.showPcaError(r.message)
        }
    } finally {
        view.onPcaRequestFinished(response)
    }
}

/**
 * Pre-matches recordings for the first 20 logs. cachedPhones is a val, so += adds to the
 * fragment's own recordingKeys set. Keys take the form "id_timeKey", and entries already keyed are
 * skipped.
 */
suspend fun prefetchRecordingHints(view: RecentCallsFragment, logs: List<CallLogResponse>, scope: CoroutineScope) {
    try {
        val cachedPhones = view.recordingKeys
        val callLogEntries = view.recordingHelper.getDeviceRecordings()
        // Local recording paths already attached to call logs start the set. Each newly matched
        // path is added too, so matchRecording receives every path already claimed.
        val knownLogNumbers = view.callLogs.mapNotNull { it.recordingUrl?.trim() }
            .filter { view.recordingHelper.isLocalRecording(it) }
            .toMutableSet()

        for (entry in logs.take(20)) {
            // Checked per entry, so a cancelled scope stops the loop between lookups.
            if (!scope.isActive) return
            val key = "${entry.id}_${CallLogKeys.timeKey(entry)}"
            if (key in cachedPhones) continue

            val applicationContext = view.recordingHelper.context.applicationContext
            val cachedEntry = RecordingCache.find(applicationContext, entry)
            // An available RecordingCache entry marks the key without device-file matching. Device
            // matching is skipped when the device has no recordings.
            if (cachedEntry != null && RecordingCache.isAvailable(applicationContext, cachedEntry)) {
                cachedPhones += key
                continue
            }
            if (callLogEntries.isEmpty()) continue
            val matched = view.recordingHelper.matchRecording(entry, callLogEntries, knownLogNumbers)?.file ?: continue
            cachedPhones += key
            matched.path.takeIf { it.isNotBlank() }?.let { knownLogNumbers += it }
        }

        if (!view.isAdded) return
        withContext(Dispatchers.Main) { view.onRecordingHintsReady() }
    } catch (e: Exception) {
        Log.w("CallRecording", "prefetchRecordingHints failed", e)
    }
}

/**
 * Resolves a playable source in priority order: an unclaimed local URL from the log, a remote URL
 * with the auth header, a cached recording by id, a matched device file, then a server fetch.
 * Durations are converted from seconds to milliseconds, for example 42 to 42000, and a null
 * duration stays null.
 */
suspend fun findRecordingSource(
    seen: MutableSet<String>,
    response: CallLogResponse,
    view: RecentCallsFragment
): RecordingSource? {
    val logUrl = response.recordingUrl?.trim().orEmpty()

    if (logUrl.isNotEmpty() && view.recordingHelper.isLocalRecording(logUrl) && logUrl !in seen) {
        return RecordingSource(
            logUrl,
            RecentCallsFragment.recordingFileName(logUrl),
            null,
            response.duration?.times(1000)
        )
    }

    if (logUrl.isNotEmpty() && !view.recordingHelper.isLocalRecording(logUrl)) {
        return RecordingSource(
            logUrl,
            RecentCallsFragment.recordingFileName(logUrl),
            view.appPreferences.serverUrl,
            response.duration?.times(1000)
        )
    }

    view.recordingHelper.findCachedRecording(response.id, seen)?.let { merged ->
        return RecordingSource(
            merged.path,
            RecentCallsFragment.recordingFileName(merged.path),
            null,
            response.duration?.times(1000)
        )
    }

    view.recordingHelper.findRecordingFile(response, seen)?.let { matched ->
        return RecordingSource(
            matched.path,
            RecentCallsFragment.recordingFileName(matched.path),
            null,
            response.duration?.times(1000)
        )
    }

    // By this point a non-blank recordingUrl can only be a local path already in seen, because
    // remote URLs returned earlier.
    response.recordingUrl?.takeIf { it.isNotBlank() }?.let { url ->
        return RecordingSource(
            url,
            RecentCallsFragment.recordingFileName(url),
            view.appPreferences.serverUrl,
            response.duration?.times(1000)
        )
    }

    val fallbackUrl = fetchRecordingForHistory(view, response)
    if (!fallbackUrl.isNullOrBlank()) {
        return RecordingSource(
            fallbackUrl,
            RecentCallsFragment.recordingFileName(fallbackUrl),
            view.appPreferences.serverUrl,
            response.duration?.times(1000)
        )
    }
    return null
}

/**
 * Suspends until fetchRecordingForHistory calls back and resumes with its URL, which may be null.
 */
private suspend fun fetchRecordingForHistory(view: RecentCallsFragment, response: CallLogResponse): String? =
    suspendCancellableCoroutine { cont ->
        view.callViewModel.fetchRecordingForHistory(response.id) { url -> cont.resume(url) }
    }

/**
 * Any resolution result is dropped if the fragment detached while resolving. A null result clears
 * the pending and resolving flags, refreshes the row, reports the missing recording and shows a
 * snackbar.
 */
suspend fun showRecordingResult(
    view: RecentCallsFragment,
    response: CallLogResponse,
    playing: String
) {
    val resolved = view.resolveRecordingSource(response)
    if (!view.isAdded) return
    if (resolved == null) {
        view.pendingRecordingKey = null
        view.isResolvingRecording = false
        view.refreshRecordingRow(playing)
        view.callViewModel.reportRecordingPlayMissing(response.id)
        Snackbar.make(
            view.binding!!.root,
            view.getString(R.string.no_recording_for_call),
            Snackbar.LENGTH_SHORT
        ).show()
        return
    }
    // Stores the source and marks the key. notifyItemChanged uses the "recording" payload so only
    // that part of the row rebinds. Playback is posted to the list so it runs after the current UI
    // work.
    view.resolvedRecordings[playing] = resolved
    view.recordingKeys += playing
    view.recentCallsAdapter.positionOf(playing)?.let { position ->
        view.recentCallsAdapter.notifyItemChanged(position, "recording")
    }
    view.refreshRecordingRow(playing)
    if (view.isAdded) {
        view.binding?.recyclerView?.post { view.playRecording(response) }
    }
}

/**
 * Sets Loading, then the breakIn result. getCurrentSession is called only when that result is
 * UiState.Success.
 */
suspend fun refreshSession(viewModel: SessionViewModel, id: String, token: String?) {
    viewModel._breakInResult.g(LeadsLoadingState())
    val result = viewModel.sessionRepository.breakIn(id, token)
    viewModel._breakInResult.g(result)
    if (result is StatusResult<*>) {
        viewModel.getCurrentSession()
    }
}

suspend fun loadTaskAnalytics(viewModel: TaskAnalyticsViewModel, id: String) {
    viewModel._taskAnalytics.g(LeadsLoadingState())
    viewModel._taskAnalytics.g(viewModel.repository.getTaskAnalytics(id))
}

/**
 * Handles one sharing command. START collects upstream into shared until cancelled. STOP does
 * nothing itself, because collectLatest in runFlowTask cancels the running START collection when
 * the command changes. STOP_AND_RESET_REPLAY_CACHE emits an empty list instead of clearing the
 * cache.
 */
suspend fun <T> resetFlowCache(command: SharingCommand, upstream: Flow<List<T>>, shared: MutableSharedFlow<List<T>>) {
    when (command) {
        SharingCommand.START -> upstream.collect(shared)
        SharingCommand.STOP -> Unit
        SharingCommand.STOP_AND_RESET_REPLAY_CACHE -> shared.tryEmit(emptyList())
    }
}

/**
 * Eagerly collects at once. Lazily waits for the first subscriber and then never stops. Any other
 * strategy is driven by its commands over the subscriber count, with repeats removed.
 * collectLatest cancels the previous command's work when a new one arrives.
 */
suspend fun <T> runFlowTask(started: SharingStarted, upstream: Flow<List<T>>, shared: MutableSharedFlow<List<T>>) {
    when {
        started === SharingStarted.Eagerly -> upstream.collect(shared)
        started === SharingStarted.Lazily -> {
            shared.subscriptionCount.first { it > 0 }
            upstream.collect(shared)
        }
        else -> started.command(shared.subscriptionCount)
            .distinctUntilChanged()
            .collectLatest { command -> resetFlowCache(command, upstream, shared) }
    }
}

/**
 * produceImpl launches the channel flow's producer in scope. emitAll then forwards every element
 * to collector until the channel closes, and consumes the channel.
 */
@OptIn(InternalCoroutinesApi::class)
suspend fun <T> collectFlowChannel(scope: CoroutineScope, collector: FlowCollector<T>, channelFlow: ChannelFlow<T>) {
    collector.emitAll(channelFlow.produceImpl(scope))
}

/** Short names the steps above use for LiveData updates: g posts from any thread, h sets at once. */
private fun <T> MutableLiveData<T>.g(value: T) = postValue(value)

private fun <T> MutableLiveData<T>.h(value: T) {
    this.value = value
}

/** The time part of a recording key: the call's start time (see CallerIdUtils.startedAtMillis). */
private object CallLogKeys {
    fun timeKey(call: CallLogResponse): Long = CallerIdUtils.startedAtMillis(call)
}

/** The on-disk recording match cache under the names prefetchRecordingHints uses. */
private object RecordingCache {
    fun find(context: Context, call: CallLogResponse) = LocalRecordingMatchCache.getCachedMatch(context, call)

    fun isAvailable(context: Context, entry: com.quadetec.mobilego.util.CachedRecordingMatch) =
        LocalRecordingMatchCache.isEntryFileAvailable(context, entry)
}

/** The fragment's recorder, which lists, matches and builds device recordings. */
private val RecentCallsFragment.recordingHelper: CallRecorder get() = callRecordingService

/** Resolved play sources by row key. */
private val RecentCallsFragment.resolvedRecordings get() = playbackStates

private fun CallLogAdapter.positionOf(key: String): Int? = findPositionByKey(key)

/** Paths already claimed by resolved rows are left out when matching device files. */
private suspend fun RecentCallsFragment.resolveRecordingSource(response: CallLogResponse): RecordingSource? =
    findRecordingSource(playbackStates.values.mapTo(HashSet()) { it.playUrl }, response, this)

private fun CallRecorder.isLocalRecording(uri: String): Boolean = isLocalOrContentUri(uri)

private fun CallRecorder.getDeviceRecordings(): List<RecordingItem> = listRecordings()

/** The recordings list is only checked for emptiness by the caller; selectCandidate scans its own. */
private fun CallRecorder.matchRecording(
    call: CallLogResponse,
    @Suppress("UNUSED_PARAMETER") recordings: List<RecordingItem>,
    exclude: Set<String>
): RecordingMatchResult? = selectCandidate(call, exclude)

private val RecordingMatchResult.file: RecordingItem get() = item

private fun CallRecorder.findRecordingFile(call: CallLogResponse, exclude: Set<String>): RecordingItem? =
    buildRecordingInfo(call, exclude)

private suspend fun SessionApiService.breakIn(breakType: String, reason: String?) = startBreak(breakType, reason)

private suspend fun TaskAnalyticsFetcher.getTaskAnalytics(taskId: String) = fetchTaskAnalytics(taskId)

/** The call log id chosen in the dashboard's recent-calls picker. */
private var DashboardActivity.offlineSelectedCallLogIdForPrefetch: Long?
    get() = recordingCallLogId
    set(value) {
        recordingCallLogId = value
    }

private val DashboardActivity.api: SimCallingApi get() = simCallingApi

/** With no recordings given, the device's recordings are listed first. */
private fun CallRecorder.enrichRecordingUrls(
    calls: List<CallLogResponse>,
    recordings: List<RecordingItem>?,
    maxEnrich: Int
): List<CallLogResponse> = enrichCallsWithLocalRecordings(calls, recordings ?: listRecordings(), maxEnrich)

/**
 * The cached match of a call by its server id (the "m:" key, see LocalRecordingMatchCache
 * .buildCacheKey), unless its file is already claimed or no longer available.
 */
private fun CallRecorder.findCachedRecording(callId: Long, exclude: Set<String>): CachedRecordingMatch? =
    LocalRecordingMatchCache.MEMORY["m:$callId"]?.takeIf {
        it.playUri !in exclude && LocalRecordingMatchCache.isEntryFileAvailable(context, it)
    }

private val CachedRecordingMatch.path: String get() = playUri

/** The PCA run of a call log, with the repository's Success or Error result as a Resource. */
private suspend fun app.calllog.PcaRepository.getPcaDetail(callLogId: Long): Resource<PcaDetailResponse> =
    when (val result = getByCallLog(callLogId)) {
        is com.quadetec.mobilego.util.Result.Success<*> -> Resource.Success(result.data)
        else -> Resource.Error(result.message)
    }

/** The activity's injected call repository. */
private val IncomingCallActivity.mobileCallRepository: MobileCallRepository get() = contentBinding

/** The number the screen was opened with, before any formatting. */
private val IncomingCallActivity.originalNumber: String? get() = phoneNumber
