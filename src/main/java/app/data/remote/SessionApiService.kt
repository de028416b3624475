/*
 * Turns the agent-session API calls into result objects so that callers receive an ErrorResult
 * instead of an exception: reading the current session, starting and ending the session, and
 * starting and ending a break. Each suspend method makes one request and maps a successful
 * non-null body to SuccessResult; any other outcome, including a caught exception, becomes
 * ErrorResult with a fixed message or the exception message.
 */
package app.data.remote

import calling.api.CallingAgentApi
import com.quadetec.mobilego.data.remote.models.request.BreakInRequest
import result.ErrorResult
import result.SuccessResult
import retrofit2.Response

class SessionApiService(
    private val api: CallingAgentApi
) {

    suspend fun getCurrentSession() =
        call("Failed to load session", "Server error while loading session") { api.getCurrentSession() }

    suspend fun startSession() =
        call("Failed to start session", "Server error while starting session") { api.startSession() }

    suspend fun endSession() =
        call("Failed to end session", "Server error while ending session") { api.endSession() }

    /** The break type is required by the server; the reason is optional free text. */
    suspend fun startBreak(breakType: String, reason: String?) =
        call("Failed to start break", "Server error while starting break") {
            api.breakIn(BreakInRequest(breakType, reason))
        }

    suspend fun endBreak() =
        call("Failed to end break", "Server error while ending break") { api.breakOut() }

    private suspend inline fun call(
        emptyMessage: String,
        serverMessage: String,
        request: () -> Response<Any>
    ) =
        try {
            val response = request()
            if (response.isSuccessful) {
                response.body()?.let { SuccessResult(it) }
                    ?: ErrorResult(emptyMessage)
            } else {
                ErrorResult(serverMessage)
            }
        } catch (e: Exception) {
            // If the caught exception has no message, the generic network text is used.
            ErrorResult(
                e.message ?: "Network error"
            )
        }
}
