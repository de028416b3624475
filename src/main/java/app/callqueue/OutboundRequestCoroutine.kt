/*
 * Accepts an outbound call request by finding a lead id and placing a lead call, or tells the
 * server that a GSM dial happened. acceptAndPlaceCall runs initiateCall on the IO dispatcher under
 * a 12-second limit, and it closes the request when no lead is found or any step fails.
 * notifyServerOfGsmDial finds the lead id the same way, then either places the lead call without
 * the loading fetch or falls back to notifyServer, only logging errors.
 */
package app.callqueue

import android.util.Log
import android.widget.Toast
import com.quadetec.mobilego.R
import com.quadetec.mobilego.presentation.ui.screens.calls.OutboundRequestActivity
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout

private suspend fun initiateCall(activity: OutboundRequestActivity, callId: Long, state: String) {
    // The lead id comes from the intent; otherwise it is resolved from the call id.
    val leadIdFromIntent = activity.intent.getLongExtra("extra_lead_id", -1L).takeIf { it > 0 }
    // An extra of -1 or 0 fails takeIf, and with a callId of 0 the lead id stays null, so the
    // request closes.
    val leadId = leadIdFromIntent ?: if (callId > 0) OutboundRequestActivity.resolveLeadId(activity, callId) else null
    if (leadId != null) {
        OutboundRequestActivity.placeLeadCall(activity, callId, state, leadId, showLoadingAndFetch = true)
    } else {
        // No lead could be resolved; close the request on the main thread.
        withContext(Dispatchers.Main) { activity.closeRequest() }
    }
}

private suspend fun initiateCallInBackground(activity: OutboundRequestActivity, callId: Long, state: String) {
    kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.IO) {
        initiateCall(
            activity = activity,
            callId = callId,
            state = state
        )
    }
}

internal suspend fun acceptAndPlaceCall(activity: OutboundRequestActivity, callId: Long, state: String) {
    try {
        // TimeoutCancellationException is a CancellationException, so its catch must come first or
        // timeouts would take the quieter cancellation path.
        withTimeout(12000L) {
            initiateCallInBackground(activity, callId, state)
        }
        return
    } catch (e: TimeoutCancellationException) {
        Log.e("OutboundRequest", "cloud accept timed out", e)
        Toast.makeText(activity, activity.getString(R.string.error_initiate_call_generic), Toast.LENGTH_LONG).show()
        activity.closeRequest()
    } catch (e: CancellationException) {
        // Other cancellations skip the toast and close only an activity that is still alive.
        if (!activity.isFinishing && !activity.isDestroyed) {
            activity.closeRequest()
        }
    } catch (e: Exception) {
        Log.e("OutboundRequest", "acceptAndPlaceCallFromService cloud", e)
        Toast.makeText(activity, "Error: ${e.message}", Toast.LENGTH_SHORT).show()
        activity.closeRequest()
    }
}

internal suspend fun notifyServerOfGsmDial(activity: OutboundRequestActivity, callId: Long, state: String) {
    try {
        val leadIdFromIntent = activity.intent.getLongExtra("extra_lead_id", -1L).takeIf { it > 0 }
        val leadId = leadIdFromIntent ?: if (callId > 0) OutboundRequestActivity.resolveLeadId(activity, callId) else null
        val source = activity.intent.getStringExtra("extra_source")
        android.util.Log.d("OutboundRequest", "gsm dialled; notifying server callId=$callId leadId=$leadId source=$source")
        // If the lead-call flow is off, notifyServer runs even when leadId is null.
        if (leadId != null && OutboundRequestActivity.isLeadCallFlowEnabled(activity)) {
            OutboundRequestActivity.placeLeadCall(activity, callId, state, leadId, showLoadingAndFetch = false)
        } else {
            activity.notifyServer(callId, state, leadId)
        }
    } catch (e: CancellationException) {
        // Rethrown so that the generic Exception catch below does not swallow coroutine
        // cancellation.
        throw e
    } catch (e: Exception) {
        android.util.Log.e("OutboundRequest", "background initiate after GSM dial", e)
    }
}
