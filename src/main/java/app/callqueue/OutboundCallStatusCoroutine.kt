/*
 * Best-effort status reports from the outbound request screen to the sim-calling API: one
 * acknowledges a pending call, the other marks a call as ringing. Each catches and logs any
 * failure instead of throwing.
 */
package app.callqueue

import android.util.Log
import com.quadetec.mobilego.data.remote.models.request.AcknowledgeCallRequest
import com.quadetec.mobilego.data.remote.models.request.UpdateCallStatusRequest
import com.quadetec.mobilego.presentation.ui.screens.calls.OutboundRequestActivity

suspend fun OutboundRequestActivity.acknowledgePendingCall(simCallId: Long) {
    try {
        val api = simCallingApi()
        val request = AcknowledgeCallRequest(simCallId)
        api.acknowledgeCall(request)
    } catch (e: Exception) {
        Log.w("OutboundRequest", "Failed to acknowledge pending call", e)
    }
}

suspend fun OutboundRequestActivity.sendRingingStatus(id: Long) {
    try {
        val api = simCallingApi()
        val request = UpdateCallStatusRequest(id, "ringing")
        api.updateCallStatus(request)
    } catch (e: Exception) {
        Log.w("OutboundRequest", "Failed to send ringing status", e)
        // On failure ringingSent is set back to false, while a failed acknowledgement changes no
        // state.
        ringingSent = false
    }
}
