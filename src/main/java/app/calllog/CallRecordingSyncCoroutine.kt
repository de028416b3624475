/*
 * Runs one of two suspend jobs picked by the constructor: rebuilding the merged call history, or
 * bulk-uploading matched recordings from the missing-recording screen. The private constructor
 * packs both jobs into shared slots. `kind` selects the job, and `target` and `payload` hold
 * either the date and repository or the activity and rows. History loading fetches device and API
 * logs in parallel, then merges, names and sorts them, and publishes the list under the repository
 * lock. Any exception on that path drops to a device-only route that publishes the same way.
 */
package app.calllog

import android.util.Log
import android.widget.Toast
import app.zalranor.ZalraNorWebRow
import com.google.android.material.switchmaterial.SwitchMaterial
import com.google.android.material.textfield.TextInputEditText
import com.quadetec.mobilego.R
import com.quadetec.mobilego.data.remote.models.response.CallLogResponse
import com.quadetec.mobilego.presentation.ui.screens.campaigns.MissingRecordingActionsActivity
import com.quadetec.mobilego.util.CallerIdUtils
import com.quadetec.mobilego.util.PhoneUtils
import com.quadetec.mobilego.util.TaggedObjectPayload
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

/**
 * `kind` 0 means history and 1 means upload; `run`'s branches cast `target` and `payload` back, so
 * each constructor must fill the slots its branch expects.
 */
class CallRecordingSyncCoroutine private constructor(
    private val kind: Int,
    private val deviceCalls: List<CallLogResponse>?,
    private val mode: Int,
    private val target: Any?,
    private val payload: Any?,
) {

    /**
     * History job: the date goes into `target` and the repository into `payload`, and a null date
     * turns off day filtering.
     */
    constructor(
        mode: Int,
        repository: CallRepository,
        date: String?,
        deviceCalls: List<CallLogResponse>?,
    ) : this(0, deviceCalls, mode, date, repository)

    /**
     * Upload job: `mode` and `deviceCalls` are fixed to 0 and null, since only the history job
     * reads them.
     */
    constructor(
        activity: MissingRecordingActionsActivity,
        rows: List<ZalraNorWebRow>,
    ) : this(1, null, 0, activity, rows)

    suspend fun run(scope: CoroutineScope): Any =
        if (kind == 0) loadCallHistory(scope) else uploadMissingRecordings()

    private suspend fun loadCallHistory(scope: CoroutineScope): Any {
        val repository = payload as CallRepository
        val date = target as String?
        scope.launch { repository.reloadRecordingFollowUpRecords(syncRemote = true) }
        try {
            // Both fetches run at the same time; a null or empty `deviceCalls` falls back to the
            // repository's local call log for `mode`.
            val deviceDeferred = scope.async {
                if (!deviceCalls.isNullOrEmpty()) deviceCalls else repository.fetchLocalCallLogs(mode)
            }
            val apiDeferred = scope.async {
                repository.simCallingApi.getCallHistory(null)
            }
            var deviceCallLogs = deviceDeferred.await()
            if (date != null) {
                deviceCallLogs = repository.filterCallLogsByDay(deviceCallLogs, date)
            }

            val response = apiDeferred.await()
            val body = response.body()
            // An HTTP failure, a success flag that is not true, or null data each give an empty
            // API list, so the merge goes ahead on device logs alone.
            val apiCallLogs =
                if (response.raw().isSuccessful && body?.success == true) {
                    body.data ?: emptyList()
                } else {
                    Log.d("CallRecording", "getCallHistory: API failed or empty, using device-first merge")
                    emptyList()
                }
            // An empty API list leaves the earlier `blockedNumbers` in place instead of clearing
            // it.
            if (apiCallLogs.isNotEmpty()) {
                synchronized(repository.lock) {
                    repository.blockedNumbers = apiCallLogs.toMutableList()
                }
            }
            val merged = repository.mergeDeviceAndApiCallLogs(deviceCallLogs, apiCallLogs)
            Log.d("CallRecording", "getCallHistory: device=${deviceCallLogs.size} api=${apiCallLogs.size} merged=${merged.size} date=$date")
            // Contact names are loaded once and shared by every `resolveDisplayName` call; the
            // cached name prefers `callLogCachedName`, falls back to `contactName`, and is written
            // back into the copy.
            val contactNames = PhoneUtils.loadContactNames(repository.context)
            val displayed = merged.map { call ->
                val cachedName = call.callLogCachedName ?: call.contactName
                call.copy(
                    displayName = PhoneUtils.resolveDisplayName(
                        repository.context,
                        call.phoneNumber,
                        cachedName,
                        call.contactName,
                        contactNames,
                    ),
                    callLogCachedName = cachedName,
                )
            }
            val sortedList = displayed.sortedWith(CallerIdUtils.defaultBackoffPolicy())
            // The list is published under `repository.lock` so readers never see a half-replaced
            // list, and the same sorted list is returned wrapped.
            synchronized(repository.lock) {
                repository.callLogs = sortedList.toMutableList()
            }
            return TaggedObjectPayload(sortedList)
        } catch (cause: Exception) {
            if (cause is CancellationException) throw cause
            Log.e("CallRecording", "getCallHistory: exception, using device only", cause)
        }

        // Same rule as the concurrent path: a missing or empty `deviceCalls` list is replaced by a
        // fresh local fetch.
        var callLogs = if (deviceCalls != null) {
            deviceCalls.ifEmpty { repository.fetchLocalCallLogs(mode) }
        } else {
            repository.fetchLocalCallLogs(mode)
        }
        if (date != null) {
            callLogs = repository.filterCallLogsByDay(callLogs, date)
        }
        val contactNames = PhoneUtils.loadContactNames(repository.context)
        val displayed = callLogs.map { call ->
            val cachedName = call.callLogCachedName ?: call.contactName
            call.copy(
                displayName = PhoneUtils.resolveDisplayName(
                    repository.context,
                    call.phoneNumber,
                    cachedName,
                    call.contactName,
                    contactNames,
                ),
                callLogCachedName = cachedName,
            )
        }
        // Sorted with the same comparator and published the same way, so callers get one shape of
        // result whether or not the API step worked.
        val sortedCatch = displayed.sortedWith(CallerIdUtils.defaultBackoffPolicy())
        synchronized(repository.lock) {
            repository.callLogs = sortedCatch.toMutableList()
        }
        return TaggedObjectPayload(sortedCatch)
    }

    private suspend fun uploadMissingRecordings(): Any {
        val activity = target as MissingRecordingActionsActivity
        val binding = activity.binding
        // A blank or non-numeric entry leaves `minScore` as it was; a number is clamped to
        // 40..100, so 25 becomes 40 and 150 becomes 100.
        val scoreInputText = (binding.scoreInput as TextInputEditText).text
        scoreInputText?.toString()?.toIntOrNull()?.let { parsedScore ->
            activity.minScore = parsedScore.coerceIn(40, 100)
        }
        val currentBinding = activity.binding
        activity.strictIdentity = (currentBinding.strictSwitch as SwitchMaterial).isChecked
        // Both settings are saved before filtering, so they persist even when no row qualifies.
        activity.prefs().getPrefs().edit().putInt("recording_action_auto_min_score", activity.minScore.coerceIn(40, 100)).apply()
        activity.prefs().putBooleanPref("recording_action_strict_identity", activity.strictIdentity)

        val list = (payload as List<ZalraNorWebRow>)
        var uploadedOk = 0
        // A row qualifies only with a non-blank `localMatchedPlayUri`. A summary such as "55 pts"
        // gives score 55, which is rejected when `minScore` is 60. A summary with no pts figure
        // skips the score check.
        val candidates = list.filter { row ->
            val path = row.localMatchedPlayUri
            val summary = row.localMatchScoreSummary
            if (path.isNullOrBlank()) {
                false
            } else {
                val score = if (summary.isNullOrBlank()) {
                    null
                } else {
                    Regex("(\\d+)\\s*pts").find(summary)?.groupValues?.getOrNull(1)?.toIntOrNull()
                }
                if (score != null && score < activity.minScore) {
                    false
                } else if (activity.strictIdentity) {
                    if (summary.isNullOrBlank()) {
                        false
                    } else {
                        val hash = Regex("#\\s*(\\d+)").find(summary)?.groupValues?.getOrNull(1)?.toIntOrNull() ?: 0
                        val name = Regex("name\\s*(\\d+)").find(summary)?.groupValues?.getOrNull(1)?.toIntOrNull() ?: 0
                        hash > 0 || name > 0
                    }
                } else {
                    true
                }
            }
        }
        // Uploads run one after another, and a row counts as uploaded only when the call returns a
        // `TaggedObjectPayload`.
        candidates.forEach { row ->
            val ok = activity.callViewModel().uploadSingleMissingRecordingRow(row) is TaggedObjectPayload
            if (ok) uploadedOk++
        }
        Toast.makeText(
            activity,
            activity.getString(
                R.string.recording_queue_action_upload_all_done_with_score,
                uploadedOk,
                candidates.size,
                activity.minScore,
                activity.getString(
                    if (activity.strictIdentity) R.string.recording_queue_action_strict_on else R.string.recording_queue_action_strict_off,
                ),
            ),
            Toast.LENGTH_LONG,
        ).show()
        // Reloads the missing-recording count after the toast so the screen reflects the uploads.
        activity.callViewModel().loadWebMissingRecordingCount()
        return Unit
    }
}
