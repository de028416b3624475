/*
 * Queries the server's pending-call list to decide whether an immediate outbound call still exists
 * and to fetch its metadata; each method makes its own request. They fail in opposite directions:
 * a failed or unsuccessful response makes the lookup return null but makes the pending check
 * return true, so errors lean toward still presenting the call.
 */
package app.recording

import android.util.Log
import com.quadetec.mobilego.data.remote.models.response.PendingCall
import com.quadetec.mobilego.service.CallQueueService

/**
 * Loads pending-call metadata used to present an immediate outbound request.
 *
 * When the lookup yields nothing, the caller presents a minimal [PendingCall] instead.
 */
class PendingCallLookup(
    private val service: CallQueueService,
    private val callId: Long
) {
    suspend fun lookupPendingCall(): PendingCall? {
        return try {
            val pendingResponse = service.simCallingApi.getPendingCalls()
            val body = pendingResponse.body()
            if (!pendingResponse.isSuccessful || body == null || !body.success) {
                return null
            }

            // Yields null when data or calls are null or no entry matches callId.
            body.data?.calls?.firstOrNull { pendingCall ->
                pendingCall.id == callId
            }
        } catch (t: Exception) {
            Log.w(
                "CallQueueService",
                "Immediate outbound: could not load pending call metadata callId=$callId",
                t
            )
            null
        }
    }

    suspend fun isStillPending(): Boolean {
        return try {
            val pendingResponse = service.simCallingApi.getPendingCalls()
            val body = pendingResponse.body()
            if (!pendingResponse.isSuccessful || body == null || !body.success) {
                return true
            }

            // A successful response with no calls list counts as an empty list, so the call is
            // reported as no longer pending.
            val calls = body.data?.calls.orEmpty()

            calls.any { pendingCall ->
                pendingCall.id == callId
            }
        } catch (t: Exception) {
            Log.w(
                "CallQueueService",
                "Immediate outbound pending re-check failed; presenting anyway",
                t
            )
            true
        }
    }
}
