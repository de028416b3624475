/*
 * Runs one session call against the repository's api and passes progress and outcome to
 * collector.emit. Every branch keeps the same order: a DefaultTaggedPayload first, then the api call,
 * then one TaggedObjectPayload on success or one MessageWithCauseException carrying 6 and a text
 * from SimSessionRepository.extractErrorMessage on failure. The break-end, session-end and
 * session-start branches send Unit on success, while the two load branches send the response data.
 * Exceptions other than cancellation become a failure value instead of leaving invoke.
 */
package app.calllog

import com.quadetec.mobilego.util.DefaultTaggedPayload
import com.quadetec.mobilego.util.MessageWithCauseException
import com.quadetec.mobilego.util.TaggedObjectPayload
import kotlinx.coroutines.flow.FlowCollector
import java.util.concurrent.CancellationException

/**
 * Flow body for the session calls. [kind] 0 ends a break, 1 ends the session,
 * 2 loads the current session, 3 loads today's shift, any other value starts a session.
 */
class SessionActionLambda(
    val repository: SimSessionRepository,
    val kind: Int,
) : suspend (FlowCollector<Any?>) -> Unit {
    /**
     * Each invocation makes exactly one api call, picked by kind; kind is a val fixed at
     * construction, so one instance always runs the same call.
     */
    override suspend fun invoke(collector: FlowCollector<Any?>) {
        val upstream = collector
        var downstreamFailed = false
        val collector = FlowCollector<Any?> { value ->
            try {
                upstream.emit(value)
            } catch (e: Throwable) {
                downstreamFailed = true
                throw e
            }
        }
        try {
            when (kind) {
                0 -> {
                    // The DefaultTaggedPayload goes out before any network work, so the collector
                    // receives it even when the call later throws and the catch sends the failure.
                    collector.emit(DefaultTaggedPayload())
                    val result = repository.api.endBreak()
                    val body = result.body()
                    // Success needs all three: result.raw().isSuccessful, a non-null body and
                    // body.success true; an isSuccessful result whose body says success false
                    // still takes the failure branch.
                    if (result.raw().isSuccessful && body != null && body.success) {
                        collector.emit(TaggedObjectPayload(Unit))
                    } else {
                        collector.emit(
                            MessageWithCauseException(
                                6,
                                SimSessionRepository.extractErrorMessage(result, "Failed to end break"),
                                null,
                            ),
                        )
                    }
                }

                1 -> {
                    collector.emit(DefaultTaggedPayload())
                    // The ping body is built inside the try, so an exception while building it is
                    // reported the same way as a failed request, and endSession is never called.
                    val body = repository.locationPingHelper.buildLocationPingBody()
                    val result = repository.api.endSession(body)
                    val response = result.body()
                    if (result.raw().isSuccessful && response != null && response.success) {
                        collector.emit(TaggedObjectPayload(Unit))
                    } else {
                        collector.emit(
                            MessageWithCauseException(
                                6,
                                SimSessionRepository.extractErrorMessage(result, "Failed to end session"),
                                null,
                            ),
                        )
                    }
                }

                2 -> {
                    collector.emit(DefaultTaggedPayload())
                    val result = repository.api.getCurrentSession()
                    val response = result.body()
                    // The safe call with == true sends a null body to the failure branch without a
                    // separate null check.
                    if (result.raw().isSuccessful && response?.success == true) {
                        val session = response.data
                        // A successful reply whose data is null is still reported as a failure,
                        // with the same fallback text as a failed request.
                        if (session != null) {
                            collector.emit(TaggedObjectPayload(session))
                        } else {
                            collector.emit(
                                MessageWithCauseException(
                                    6,
                                    SimSessionRepository.extractErrorMessage(result, "Failed to get current session"),
                                    null,
                                ),
                            )
                        }
                    } else {
                        collector.emit(
                            MessageWithCauseException(
                                6,
                                SimSessionRepository.extractErrorMessage(result, "Failed to get current session"),
                                null,
                            ),
                        )
                    }
                }

                3 -> {
                    collector.emit(DefaultTaggedPayload())
                    val result = repository.api.getMyShiftToday()
                    val response = result.body()
                    if (result.raw().isSuccessful && response?.success == true) {
                        // Here data is passed on without a null check, so a null shift arrives
                        // wrapped in TaggedObjectPayload rather than as a
                        // MessageWithCauseException.
                        collector.emit(TaggedObjectPayload(response.data))
                    } else {
                        collector.emit(
                            MessageWithCauseException(
                                6,
                                SimSessionRepository.extractErrorMessage(result, "Failed to load shift"),
                                null,
                            ),
                        )
                    }
                }

                else -> {
                    collector.emit(DefaultTaggedPayload())
                    // Starting a session sends the same kind of location ping body that ending one
                    // does.
                    val body = repository.locationPingHelper.buildLocationPingBody()
                    val result = repository.api.startSession(body)
                    val response = result.body()
                    if (result.raw().isSuccessful && response != null && response.success) {
                        collector.emit(TaggedObjectPayload(Unit))
                    } else {
                        collector.emit(
                            MessageWithCauseException(
                                6,
                                SimSessionRepository.extractErrorMessage(result, "Unable to start session"),
                                null,
                            ),
                        )
                    }
                }
            }
        } catch (error: Exception) {
            // Cancellation is rethrown so the coroutine can stop; turning it into a failure value
            // would swallow the cancel. An error thrown by the downstream collector is rethrown too.
            if (error is CancellationException || downstreamFailed) {
                throw error
            }
            // Any other exception becomes a failure carrying its message; an exception with a null
            // message yields the text Network error.
            collector.emit(
                MessageWithCauseException(6, error.message ?: "Network error", null),
            )
        }
    }
}
