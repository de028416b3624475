/*
 * Wraps the two session calls of the SIM calling API so that each returns a result value instead
 * of throwing. endSession first builds a location ping body and sends it; getCurrentSession sends
 * no body. Both turn an HTTP failure, a false success flag or a thrown exception into an error
 * result, and both share extractErrorMessage to choose the message text.
 */
package app.calllog

import com.quadetec.mobilego.data.remote.api.SimCallingApi
import com.quadetec.mobilego.data.remote.models.response.ApiResponse
import com.quadetec.mobilego.data.remote.models.response.SessionResponse
import com.quadetec.mobilego.util.LocationTracker
import com.quadetec.mobilego.util.MessageWithCauseException
import com.quadetec.mobilego.util.TaggedObjectPayload
import java.util.concurrent.CancellationException
import retrofit2.Response
import com.quadetec.mobilego.data.remote.models.response.SessionTodayResponse
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Repository for session management operations
 */
class SessionRepository(
    val api: SimCallingApi,
    val locationPingHelper: LocationTracker
) {

    companion object {
        /**
         * Picks the text for an error result: authorization failures get a fixed message, and
         * otherwise the body's own message is used when present.
         */
        fun extractErrorMessage(
            apiResult: Response<*>,
            defaultMessage: String
        ): String {
            val httpCode = apiResult.code()
            // A 401 or 403 always yields the re-login message, even when the body carries its own
            // message.
            if (httpCode == 401 || httpCode == 403) {
                return "Session expired. Please log in again."
            }
            // Retrofit leaves body() null for a non-2xx response, so for, say, a 500 this always
            // falls back to defaultMessage; a 2xx body with a null or blank message does too.
            return (apiResult.body() as? ApiResponse<*>)?.message?.takeIf { it.isNotBlank() } ?: defaultMessage
        }
    }

    /**
     * Start a session (punch in), sending a location ping like endSession does
     * @return a success result with Unit, or an error result with a message
     */
    suspend fun startSession() = try {
        val request = withContext(Dispatchers.IO) { locationPingHelper.toPingBody() }
        val result = api.startSession(request)

        if (result.isSuccessful && result.body()?.success == true) {
            TaggedObjectPayload(Unit)
        } else {
            MessageWithCauseException(
                extractErrorMessage(apiResult = result, defaultMessage = "Failed to start session")
            )
        }
    } catch (e: Exception) {
        if (e is CancellationException) {
            throw e
        }

        MessageWithCauseException(e.message ?: "Network error")
    }

    /**
     * End the current session
     * @return a success result with Unit, or an error result with a message
     */
    suspend fun endSession() = try {
        // Building the ping body is inside the try, so an exception from it also becomes an error
        // result. It runs off the main thread, where the location lookups may not block.
        val request = withContext(Dispatchers.IO) { locationPingHelper.toPingBody() }
        val result = api.endSession(request)

        if (result.isSuccessful) {
            // A 2xx response alone is not enough: a null body or a success flag that is false or
            // null yields an error result.
            if (result.body()?.success == true) {
                TaggedObjectPayload(Unit)
            } else {
                val errorMessage = extractErrorMessage(
                    apiResult = result,
                    defaultMessage = "Failed to end session"
                )
                MessageWithCauseException(errorMessage)
            }
        } else {
            val errorMessage = extractErrorMessage(
                apiResult = result,
                defaultMessage = "Failed to end session"
            )
            MessageWithCauseException(errorMessage)
        }
    } catch (e: Exception) {
        if (e is CancellationException) {
            // Cancellation is rethrown so the calling coroutine still stops; catching it here
            // would turn a cancel into an error result.
            throw e
        }

        // An exception with no message, for example a bare IOException, is reported as "Network
        // error".
        MessageWithCauseException(e.message ?: "Network error")
    }

    /**
     * Get current session information
     * @return a success result with the SessionResponse, or an error result with a message
     */
    suspend fun getCurrentSession() = try {
        val result = api.getCurrentSession()

        if (result.isSuccessful) {
            val sessionResponse: SessionResponse? =
                result.body()?.data

            // Both checks are needed, because a body with success true but null data would
            // otherwise yield a payload with no session.
            if (
                result.body()?.success == true &&
                sessionResponse != null
            ) {
                TaggedObjectPayload(
                    sessionResponse
                )
            } else {
                val errorMessage = extractErrorMessage(
                    apiResult = result,
                    defaultMessage = "Failed to get current session"
                )
                MessageWithCauseException(errorMessage)
            }
        } else {
            val errorMessage = extractErrorMessage(
                apiResult = result,
                defaultMessage = "Failed to get current session"
            )
            MessageWithCauseException(errorMessage)
        }
    } catch (e: Exception) {
        if (e is CancellationException) {
            throw e
        }

        MessageWithCauseException(e.message ?: "Network error")
    }

    /**
     * The sessions of one day (today on the server when date is null), as a flow with one value: a
     * TaggedObjectPayload with the list of SessionTodayResponse, or a MessageWithCauseException.
     */
    fun fetch(date: String? = null): Flow<Any> = flow {
        emit(
            try {
                val result = api.getSessionsToday(date)
                val sessions = result.body()?.data
                if (result.isSuccessful && result.body()?.success == true) {
                    TaggedObjectPayload(sessions ?: emptyList<SessionTodayResponse>())
                } else {
                    MessageWithCauseException(
                        extractErrorMessage(apiResult = result, defaultMessage = "Failed to load sessions")
                    )
                }
            } catch (e: Exception) {
                if (e is CancellationException) {
                    throw e
                }
                MessageWithCauseException(e.message ?: "Network error")
            }
        )
    }
}
