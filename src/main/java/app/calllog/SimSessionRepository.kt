/*
 * SimSessionRepository is the name the session screens, SessionActionLambda and the dependency
 * graph give to SessionRepository: SwitchingProvider builds one SessionRepository and the activity
 * component hands that same object out as both simSessionRepository and sessionRepositoryProvider.
 * This file names it once more and adds the session calls that SessionRepository itself lacks:
 * starting a session, taking and ending a break, and loading today's sessions, breaks and shift.
 * Each call returns a payload like SessionRepository's own: a TaggedObjectPayload with the value on
 * success, or a MessageWithCauseException carrying the text chosen by extractErrorMessage.
 */
package app.calllog

import com.quadetec.mobilego.data.remote.models.request.BreakStartRequest
import com.quadetec.mobilego.data.remote.models.request.LocationPingBody
import com.quadetec.mobilego.data.remote.models.response.ApiResponse
import com.quadetec.mobilego.data.remote.models.response.BreakTodayResponse
import com.quadetec.mobilego.data.remote.models.response.SessionTodayResponse
import com.quadetec.mobilego.util.DefaultTaggedPayload
import com.quadetec.mobilego.util.LocationTracker
import com.quadetec.mobilego.util.MessageWithCauseException
import com.quadetec.mobilego.util.TaggedObjectPayload
import com.quadetec.mobilego.util.TaggedPayload
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import retrofit2.Response

typealias SimSessionRepository = SessionRepository

/**
 * The error text for a failed session call, under the name the break flow uses.
 */
fun SessionRepository.Companion.errorMessage(response: Response<*>, defaultMessage: String): String =
    extractErrorMessage(response, defaultMessage)

/**
 * The ping body that session start and end send, under the name SessionActionLambda uses.
 */
fun LocationTracker.buildLocationPingBody(): LocationPingBody = toPingBody()

/**
 * Runs one session request and turns its outcome into a payload. A 2xx response whose body says
 * success yields a TaggedObjectPayload of [onSuccess]'s value; anything else, or a thrown
 * exception other than cancellation, yields a MessageWithCauseException.
 */
private suspend fun <T> SessionRepository.sessionCall(
    defaultMessage: String,
    request: suspend () -> Response<ApiResponse<T>>,
    onSuccess: (T?) -> Any?
): TaggedPayload = try {
    val result = request()
    if (result.isSuccessful && result.body()?.success == true) {
        TaggedObjectPayload(onSuccess(result.body()?.data))
    } else {
        MessageWithCauseException(SessionRepository.extractErrorMessage(result, defaultMessage))
    }
} catch (e: Exception) {
    if (e is CancellationException) {
        throw e
    }
    MessageWithCauseException(e.message ?: "Network error")
}

/**
 * Opens a session, sending the current location ping; success carries Unit.
 */
suspend fun SessionRepository.startSession(): TaggedPayload =
    sessionCall("Unable to start session", { api.startSession(locationPingHelper.toPingBody()) }) { Unit }

/**
 * Starts a break of [breakType] with [reason]; [acdHint] asks the server to hold the break for
 * approval. Success carries Unit.
 */
suspend fun SessionRepository.breakIn(breakType: String, reason: String?, acdHint: Boolean?): TaggedPayload =
    sessionCall("Unable to go on break", { api.startBreak(BreakStartRequest(breakType, reason, acdHint)) }) { Unit }

/**
 * Ends the running break; success carries Unit.
 */
suspend fun SessionRepository.breakOut(): TaggedPayload =
    sessionCall("Failed to end break", { api.endBreak() }) { Unit }

/**
 * The same request as breakOut, under the name the session jobs use.
 */
suspend fun SessionRepository.endBreak(): TaggedPayload = breakOut()

/**
 * Loads the sessions of [day] (yyyy-MM-dd), or of today when [day] is null; success carries the
 * list, empty when the server sends none.
 */
suspend fun SessionRepository.getTodaysSessions(day: String?): TaggedPayload =
    sessionCall("Failed to load sessions", { api.getSessionsToday(day) }) { it ?: emptyList<SessionTodayResponse>() }

/**
 * Loads the sessions of the given [date]; the server answers from the same sessions route.
 */
suspend fun SessionRepository.getDatewiseSessions(date: String): TaggedPayload = getTodaysSessions(date)

/**
 * Loads the breaks of [day], or of today when [day] is null; success carries the list.
 */
suspend fun SessionRepository.getTodaysBreaks(day: String?): TaggedPayload =
    sessionCall("Failed to load breaks", { api.getBreaksToday(day) }) { it ?: emptyList<BreakTodayResponse>() }

/**
 * Loads the agent's shift for today; success may carry null when the server sends no shift.
 */
suspend fun SessionRepository.getMyShiftToday(): TaggedPayload =
    sessionCall("Failed to load shift", { api.getMyShiftToday() }) { it }

/**
 * The sessions of [date] as a flow: a DefaultTaggedPayload while the request runs, then the
 * outcome of getTodaysSessions.
 */
fun SessionRepository.fetch(date: String?): Flow<TaggedPayload> = flow {
    emit(DefaultTaggedPayload())
    emit(getTodaysSessions(date))
}
