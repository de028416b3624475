/*
 * Sends a call's status to the repository and returns that update result unchanged. A start event
 * goes through updateCallStatus and any other event through updateCallDetails. When the update
 * succeeds for a "completed" status, it runs a background call-log sync, logs the sync counts and
 * schedules a follow-up sync. Any exception from the sync or the scheduling is caught and logged,
 * so it never changes the returned value.
 */
package app.dashboard

import android.util.Log
import com.quadetec.mobilego.data.remote.models.request.UpdateCallStatusRequest
import com.quadetec.mobilego.data.remote.models.response.SyncCallLogsResponse
import com.quadetec.mobilego.presentation.viewmodel.CallViewModel
import com.quadetec.mobilego.util.MessageWithCauseException
import com.quadetec.mobilego.util.TaggedObjectPayload
import com.quadetec.mobilego.util.TaggedPayload
import kotlinx.coroutines.CoroutineScope

/**
 * Body of CallViewModel's sendCallStatusAndWait coroutine: sends the call status and, once a call
 * is completed, waits for a call-log sync before scheduling the follow-up sync.
 */
internal suspend fun CoroutineScope.sendCallStatusAndWaitJob(
    callId: Long,
    isStartEvent: Boolean,
    viewModel: CallViewModel,
    status: String,
    duration: Int?,
    callType: String?,
    remarks: String?,
): com.quadetec.mobilego.util.Result<*> {
    // A non-positive id skips the repository and reports success with a Unit value, so no sync
    // runs either.
    if (callId <= 0L) return TaggedObjectPayload(Unit)

    // Both branches pass null for endTime, startTime and isPersonal; only the details call carries
    // remarks.
    val result = if (isStartEvent) {
        viewModel.callRepository.updateCallStatus(
            UpdateCallStatusRequest(
                id = callId,
                callStatus = status,
                duration = duration,
                endTime = null,
                startTime = null,
                callType = callType,
                isPersonal = null,
            )
        )
    } else {
        viewModel.callRepository.updateCallDetails(
            callId = callId,
            callStatus = status,
            duration = duration,
            endTime = null,
            startTime = null,
            callType = callType,
            isPersonal = null,
            remarks = remarks,
            simSlot = null,
        )
    }

    // Only a TaggedObjectPayload result counts as success, and the status must equal "completed"
    // exactly, with the same case.
    if (result is TaggedObjectPayload && status == "completed") {
        try {
            val syncResult = viewModel.callRepository.syncInBackground()
            when (syncResult) {
                is TaggedObjectPayload -> {
                    // A null body logs both counts as 0; a body of another type throws
                    // ClassCastException, which the catch below logs.
                    val syncBody = syncResult.value as SyncCallLogsResponse?
                    Log.d(
                        "CallViewModel",
                        "sendCallStatusAndWait post-sync: created=${syncBody?.created?.size ?: 0} " +
                            "matched=${syncBody?.matched?.size ?: 0}"
                    )
                }
                is MessageWithCauseException -> Log.w(
                    "CallViewModel",
                    "sendCallStatusAndWait post-sync failed: ${syncResult.message}"
                )
                else -> { /* loading */ }
            }
            // Exactly one of the two ids carries callId and the other gets -1; e.g. callId 42 with
            // isStartEvent true gives callIdToStart -1 and callIdToEnd 42.
            viewModel.callRepository.scheduleSync(
                delaySeconds = 10L,
                callIdToStart = callId.takeIf { !isStartEvent } ?: -1L,
                callIdToEnd = callId.takeIf { isStartEvent } ?: -1L,
            )
        } catch (e: Exception) {
            // A failure here is only logged; the caller still receives the successful update
            // result.
            Log.e("CallViewModel", "sendCallStatusAndWait sync/upload worker failed", e)
        }
    }
    return result
}
