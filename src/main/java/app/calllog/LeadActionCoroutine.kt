/*
 * Runs one of four suspendable actions chosen by an integer, casting the shared owner, extra and
 * payload to whatever that action needs. The SIM change path reports through a flow collector:
 * first a loading marker, then a success wrapper or an error. The note and save paths write
 * loading and result values into the view model's state holders. The outbound path cancels a call
 * log entry and always posts a runnable to the main handler. Each kind must be paired with the
 * matching owner type, or the cast fails when the action is invoked.
 */
package app.calllog

import android.util.Log
import app.dispatch2.DispatchRunnable
import com.quadetec.mobilego.data.remote.models.request.CreateLeadRequest
import com.quadetec.mobilego.data.remote.models.request.SimChangeRequest
import com.quadetec.mobilego.data.remote.models.request.UpdateLeadRequest
import com.quadetec.mobilego.data.remote.models.response.ExistingLeadInfo
import com.quadetec.mobilego.presentation.viewmodel.LeadViewModel
import com.quadetec.mobilego.service.CallRecordingMonitorService
import com.quadetec.mobilego.util.DefaultTaggedPayload
import com.quadetec.mobilego.util.MessageWithCauseException
import com.quadetec.mobilego.util.TaggedObjectPayload
import com.quadetec.mobilego.util.TaggedPayload
import kotlinx.coroutines.flow.FlowCollector

// kind selects the action: 0 SIM change request, 1 append note, 2 save lead,
// anything else cancels an outbound call log superseded by an incoming call.
class LeadActionCoroutine(public val kind: Int, public val owner: Any, public val callId: Long, public val extra: Any?, public val payload: Any?) : suspend (Any?) -> Unit {

    @Suppress("UNCHECKED_CAST")
    public override suspend fun invoke(receiver: Any?) {
        when (kind) {
            // The receiver is used only by this branch; the other kinds ignore it.
            0 -> runSimChange(owner as SimRepository, receiver as FlowCollector<TaggedPayload>)
            1 -> runAppendNote(owner as LeadViewModel)
            2 -> runSaveLead(owner as LeadViewModel)
            else -> runOutboundCancel(owner as CallRecordingMonitorService)
        }
    }

    private suspend fun runSimChange(owner: SimRepository, flowCollector: FlowCollector<TaggedPayload>) {
        // Emitted before the request, so collectors see a loading state first.
        flowCollector.emit(DefaultTaggedPayload())
        try {
            val response = owner.api.requestSimChange(SimChangeRequest(callId, extra as String, null))
            val body = response.body()
            // Success needs all three: a 2xx status, a parsed body and the body's own success
            // flag, so a 200 response with success false takes the error branch.
            if (response.isSuccessful && body != null && body.success) {
                flowCollector.emit(TaggedObjectPayload(Unit))
            } else {
                // The server's message is preferred; with no body, the HTTP code is shown instead,
                // e.g. "HTTP 500".
                flowCollector.emit(MessageWithCauseException(6, body?.message ?: "Failed to submit SIM change request (HTTP ${response.code()})", null))
            }
        } catch (e: Exception) {
            // Network or parsing failures become an error emission rather than propagating to the
            // collector.
            flowCollector.emit(MessageWithCauseException(6, e.message ?: "Failed to submit SIM change request", null))
        }
    }

    private suspend fun runAppendNote(owner: LeadViewModel) {
        owner._appendNoteResult.value = DefaultTaggedPayload()
        val leadNoteResult = owner.leadRepository.appendNote(callId, extra as String)
        owner._appendNoteResult.value = leadNoteResult
    }

    private suspend fun runSaveLead(owner: LeadViewModel) {
        val createRequest = extra as CreateLeadRequest?
        val updateRequest = payload as UpdateLeadRequest?
        owner._duplicateLead.value = null
        owner._saveResult.value = DefaultTaggedPayload()
        // Update wins only when the id is positive and an update request exists; for example,
        // callId 0 with both requests falls back to create.
        val companion = if (callId > 0 && updateRequest != null) {
            owner.leadRepository.updateLead(callId, updateRequest)
        } else if (createRequest != null) {
            owner.leadRepository.createLead(createRequest)
        } else {
            MessageWithCauseException(6, "Invalid save request", null)
        }
        // Only a failed save reads the repository's existing lead, so after a success the
        // duplicate holder stays null; it is set before the save result.
        var companion2: ExistingLeadInfo? = if (companion is MessageWithCauseException) owner.leadRepository.existingLead else null
        owner._duplicateLead.value = companion2
        owner._saveResult.value = companion
    }

    private suspend fun runOutboundCancel(owner: CallRecordingMonitorService) {
        val service = owner.mainHandler
        val i = 8
        try {
            if (owner.immediateStop) {
                val recordingFile = owner.getRecordingService().getRecordingFile()
                if (recordingFile != null) {
                    // Best effort; a failed delete is ignored.
                    try {
                        if (recordingFile.exists()) {
                            recordingFile.delete()
                        }
                    } catch (e: Exception) {
                    }
                }
            }
            val markUploadRemovedResult = owner.getCallRepository().updateMobileCallStatus(callId, "cancelled", 0, null, null, extra as String?, null, null, this.payload as String?)
            if (markUploadRemovedResult is TaggedObjectPayload) {
                Log.d("CallRecordingMonitor", "Outbound call log $callId marked cancelled (superseded by incoming)")
            } else {
                Log.w("CallRecordingMonitor", "Could not cancel superseded outbound log: " + (markUploadRemovedResult as? MessageWithCauseException)?.message)
            }
        } catch (e: Exception) {
            Log.e("CallRecordingMonitor", "handleOutboundSupersededByIncoming error", e)
        } finally {
            // Runs whether the cancel succeeded, failed or threw, passing the same payload and
            // owner to a runnable on the main handler.
            service.post(DispatchRunnable(i, payload as String?, owner))
        }
    }
}
