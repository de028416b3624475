/*
 * Loads call history into the view model's state in two stages: it first posts call logs read from
 * the device, then posts backend results merged with those logs by preferDeviceBackedHistory.
 * Given a date, it works on that date's logs only; otherwise it also uses the cached logs and all
 * device logs. If call-log permission is missing, it posts an empty list and stops. Both paths end
 * by passing the device logs to maybeTriggerCallLogSync.
 */
package app.dashboard

import android.util.Log
import com.quadetec.mobilego.data.remote.models.response.CallLogResponse
import com.quadetec.mobilego.presentation.viewmodel.CallViewModel
import com.quadetec.mobilego.util.Failure
import com.quadetec.mobilego.util.Success
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class CallHistoryLoader(
    private val callViewModel: CallViewModel,
    private val forceRefresh: Boolean,
    private val date: String?,
) {
    suspend fun load() {
        val calls = callViewModel
        // Without permission it posts an empty list marked fromBackground and returns, so no
        // backend fetch or sync runs.
        if (!calls.callRepository.canReadCallLog()) {
            Log.w("CallViewModel", "getCallHistory: READ_CALL_LOG not granted")
            calls.postCallHistorySuccess(emptyList(), force = true)
            return
        }

        // On a normal load the stored fingerprint is cleared and loading is posted. A forced
        // refresh keeps the fingerprint and skips this loading post.
        if (!forceRefresh) {
            calls.lastPostedCallHistoryFingerprint = null
            calls.postCallHistoryLoading()
        }

        if (date != null) {
            // The date's device logs are read on the IO dispatcher. If there are any, they are
            // shown at once; otherwise loading is posted.
            val dateCallLogs = withContext(Dispatchers.IO) { calls.getLocalCallLogsForDate(date) }
            if (dateCallLogs.isNotEmpty()) {
                calls.postCallHistorySuccess(dateCallLogs)
            } else {
                calls.postCallHistoryLoading()
            }
            // Device logs go to fetchCallDetails as the fallback only when the list is non-empty.
            // If the call throws, those logs stand in as a Success, so a Failure (code 6) arises
            // only when there is nothing local.
            val result = try {
                calls.callRepository.fetchCallDetails(
                    date,
                    if (dateCallLogs.isNotEmpty()) dateCallLogs else null,
                )
            } catch (e: Exception) {
                Log.e("CallViewModel", "getCallHistory(date) failed", e)
                if (dateCallLogs.isNotEmpty()) {
                    Success(dateCallLogs)
                } else {
                    Failure(6, e.message ?: "Failed to load calls", null)
                }
            }
            when (result) {
                is Success -> {
                    // A null backend value is treated as an empty list before merging.
                    val fresh = result.value as List<CallLogResponse>? ?: emptyList()
                    val out = calls.preferDeviceBackedHistory(dateCallLogs, fresh)
                    calls.postCallHistorySuccess(out)
                }
                is Failure -> {
                    // A backend Failure is written raw to the state only when no device logs exist
                    // for the date; otherwise the device logs are reposted.
                    if (dateCallLogs.isNotEmpty()) {
                        calls.postCallHistorySuccess(dateCallLogs)
                    } else {
                        calls._callHistory.value = result
                    }
                }
                else -> {}
            }
            // Sync is triggered with the date's device logs whatever the fetch outcome.
            calls.maybeTriggerCallLogSync(dateCallLogs)
            return
        }

        // On refresh, show cached logs that carry device ids immediately, then load the backend.
        if (forceRefresh) {
            val dbLogs = calls.callRepository.getCachedCallLogs()
            // Cached logs are shown early only if at least one entry carries a device id.
            if (dbLogs.any { it.deviceCallLogId != null }) {
                calls.postCallHistorySuccess(dbLogs)
            }
        }
        val localCallLogs = withContext(Dispatchers.IO) { calls.getLocalCallLogs() }
        // A refresh with device logs shows them at once. A normal load with no device logs posts
        // loading. Every other case posts nothing here.
        if (forceRefresh && localCallLogs.isNotEmpty()) {
            calls.postCallHistorySuccess(localCallLogs)
        } else if (!forceRefresh && localCallLogs.isEmpty()) {
            calls.postCallHistoryLoading()
        }
        val result = try {
            calls.callRepository.fetchCallDetails(
                localFallbackLogs = if (localCallLogs.isNotEmpty()) localCallLogs else null,
            )
        } catch (e: Exception) {
            Log.e("CallViewModel", "getCallHistory failed", e)
            if (localCallLogs.isEmpty()) {
                Failure(6, e.message ?: "Failed to load calls", null)
            } else {
                // When the fetch throws but device logs exist, the enriched device logs become the
                // result.
                Success(withContext(Dispatchers.IO) { calls.callRepository.enrichLocalCallLogs(localCallLogs) })
            }
        }
        // For example, with 3 device logs and an empty or Failure backend result, the else branch
        // posts the enriched device logs. With no device logs, any result is posted as is,
        // including a Failure.
        val backendEmpty = result is Success && (result.value as Collection<*>?).isNullOrEmpty()
        if (localCallLogs.isEmpty() || (!backendEmpty && result !is Failure)) {
            when (result) {
                is Success -> {
                    val fromBackend = result.value as List<CallLogResponse>? ?: emptyList()
                    val out = calls.preferDeviceBackedHistory(localCallLogs, fromBackend)
                    // If the merge is empty, the code falls back to the enriched device logs,
                    // which is an empty list when there are none.
                    val finalOut = out.ifEmpty {
                        withContext(Dispatchers.IO) { calls.callRepository.enrichLocalCallLogs(localCallLogs) }
                    }
                    calls.postCallHistorySuccess(finalOut)
                }
                is Failure -> calls._callHistory.value = result
                else -> {}
            }
        } else {
            // Backend returned nothing or failed: fall back to the local device logs.
            val merged = withContext(Dispatchers.IO) { calls.callRepository.enrichLocalCallLogs(localCallLogs) }
            calls.postCallHistorySuccess(merged)
        }
        calls.maybeTriggerCallLogSync(localCallLogs)
    }
}
