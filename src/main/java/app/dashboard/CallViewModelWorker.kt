/*
 * Runs one step of call-history and sync work for a CallViewModel, chosen by the integer stage
 * given at construction. run reads and writes the view model's repository, preferences, outbound
 * config state, call history state and last-trigger timestamp, so the worker keeps no state of its
 * own. Stages 0, 3, 7, 8 and 9 return the device call logs, loaded on the IO dispatcher. Every
 * other stage returns Unit. Stages 4 and 10 reuse stages 3 and 9 through a nested worker, and any
 * stage outside 0 to 12 runs the full sync-and-upload trigger.
 */
package app.dashboard

import android.util.Log
import com.quadetec.mobilego.data.remote.models.response.CallLogResponse
import com.quadetec.mobilego.data.remote.models.response.OutboundRequestConfigResponse
import com.quadetec.mobilego.presentation.viewmodel.CallViewModel
import com.quadetec.mobilego.util.Failure
import com.quadetec.mobilego.util.Success
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class CallViewModelWorker(
    private val viewModel: CallViewModel,
    private val stage: Int,
) {
    /**
     * The loading stages return whatever loadDeviceCallLogs returns, and stages 4 and 10 treat
     * that as a List<CallLogResponse>.
     */
    suspend fun run(): Any? {
        return when (stage) {
            0 -> {
                withContext(Dispatchers.IO) {
                    viewModel.callRepository.loadDeviceCallLogs()
                }
            }

            1 -> {
                // Any outcome other than Success, including Failure, installs a fixed fallback
                // config with outbound disabled. The outcome itself is discarded because the
                // branch yields Unit.
                viewModel.callRepository.fetchOutboundRequestConfig().also { outcome ->
                    if (outcome is Success) {
                        val value = outcome.value as OutboundRequestConfigResponse?
                        viewModel._outboundRequestConfig.value = outcome
                        // A Success carrying null sets the config state to null and leaves all
                        // three preferences unchanged.
                        value?.let { viewModel.appPreferences.setOutboundEnabled(it.enabled) }
                        value?.let { config ->
                            viewModel.appPreferences.setAutoPopup(config.autoPopup)
                            viewModel.appPreferences.setAutoAccept(config.autoAccept)
                        }
                    } else {
                        viewModel._outboundRequestConfig.value = Success(OutboundRequestConfigResponse(
                            enabled = false,
                            ringSeconds = 60,
                            retryMinutes = 5
                        ))
                    }
                }
                Unit
            }

            2 -> {
                // Exceptions from either call are logged and swallowed, so a throwing
                // syncInBackground also skips syncRecentCallLogs.
                try {
                    viewModel.callRepository.syncInBackground()
                    viewModel.callRepository.syncRecentCallLogs(
                        sinceDate = 1L,
                        isNewDevice = false
                    )
                } catch (e: Exception) {
                    Log.w("CallViewModel", "syncCallLogsToWeb after recents load failed", e)
                }
                Unit
            }

            3 -> {
                withContext(Dispatchers.IO) {
                    viewModel.callRepository.loadDeviceCallLogs()
                }
            }

            4 -> {
                // Nothing to do when call history is already loaded
                val currentLog = viewModel._callHistory.value
                // A Success holding null or an empty list falls through and loads again.
                if (currentLog is Success && !(currentLog.value as List<*>?).isNullOrEmpty()) return Unit
                // Cached logs are only shown if at least one carries a device call log id
                val cachedLog = viewModel.callRepository.getCachedCallLogs()
                val hasDeviceLogsInCached = cachedLog.any { it.deviceCallLogId != null }
                if (hasDeviceLogsInCached) {
                    viewModel.postCallHistorySuccess(cachedLog)
                    return Unit
                }
                @Suppress("UNCHECKED_CAST")
                val displayList = withContext(Dispatchers.IO) {
                    CallViewModelWorker(viewModel, 3).run()
                } as List<CallLogResponse>
                // An empty device load posts nothing, so the history state keeps its earlier
                // value.
                if (displayList.isNotEmpty()) viewModel.postCallHistorySuccess(displayList)
                Unit
            }

            5 -> {
                viewModel.callRepository.pruneIneligibleUploads()
                Unit
            }

            6 -> {
                viewModel.callRepository.recoverRecordingUploadQueueClaims(false)
                Unit
            }

            7 -> {
                withContext(Dispatchers.IO) {
                    viewModel.callRepository.loadDeviceCallLogs()
                }
            }

            8 -> {
                withContext(Dispatchers.IO) {
                    viewModel.callRepository.loadDeviceCallLogs()
                }
            }

            9 -> {
                withContext(Dispatchers.IO) {
                    viewModel.callRepository.loadDeviceCallLogs()
                }
            }

            10 -> {
                @Suppress("UNCHECKED_CAST")
                val callLogs = withContext(Dispatchers.IO) {
                    CallViewModelWorker(viewModel, 9).run()
                } as List<CallLogResponse>
                // As in stage 4, an empty result leaves the call history state untouched.
                if (callLogs.isNotEmpty()) viewModel.postCallHistorySuccess(callLogs)
                Unit
            }

            11 -> {
                viewModel.callRepository.pruneIneligibleUploads()
                Unit
            }

            12 -> {
                viewModel.callRepository.syncInBackground()
                Unit
            }

            else -> {
                // Only this sync is guarded. An exception from syncPendingRecordings below
                // propagates and skips the timestamp update.
                try {
                    val syncResult = viewModel.callRepository.syncInBackground()
                    if (syncResult is Success) {
                        // A null result value or a null created or matched list counts as 0, e.g.
                        // a null matched list logs matched=0.
                        val created = (syncResult.value as com.quadetec.mobilego.data.remote.models.response.SyncCallLogsResponse?)?.created?.size ?: 0
                        val matched = (syncResult.value as com.quadetec.mobilego.data.remote.models.response.SyncCallLogsResponse?)?.matched?.size ?: 0
                        Log.d("CallViewModel", "Queue trigger sync: created=$created matched=$matched")
                    } else if (syncResult is Failure) {
                        Log.w("CallViewModel", "Queue trigger sync failed: ${syncResult.message}")
                    }
                } catch (e: Exception) {
                    Log.e("CallViewModel", "Queue trigger sync exception", e)
                }
                viewModel.callRepository.syncPendingRecordings()
                Log.e("VMCLMS_QUEUE", "triggerSync: invoked CallRepository.triggerSyncAndUploadMissingRecordings()")
                // Set only after the pending-recording call returns normally, in milliseconds
                // since the epoch.
                viewModel.lastTriggerSyncUploadAtMs = System.currentTimeMillis()
                Unit
            }
        }
    }
}
