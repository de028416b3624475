/*
 * Fetches SIM state through the repository's API and reports each step to a flow collector. Both
 * methods emit a DefaultTaggedPayload before any network call, then one outcome: a wrapped result,
 * or a MessageWithCauseException with code 6. Exceptions are caught and emitted rather than
 * rethrown.
 */
package app.calllog

import com.quadetec.mobilego.data.remote.models.response.SimChangeRequestResponse
import com.quadetec.mobilego.data.remote.models.response.SimChangeRequestStatusApiResponse
import com.quadetec.mobilego.util.DefaultTaggedPayload
import com.quadetec.mobilego.util.MessageWithCauseException
import com.quadetec.mobilego.util.TaggedObjectPayload
import kotlinx.coroutines.flow.FlowCollector

class SimStatusFlow(
    private val repository: SimRepository
) {

    /**
     * Checks three layers in order: HTTP success, then a non-null body with success set, then the
     * pending flag. Each failing layer emits its own message, and the body's message is preferred
     * over the default text.
     */
    suspend fun loadChangeRequestStatus(collector: FlowCollector<Any?>) {
        collector.emit(DefaultTaggedPayload())
        try {
            val response = repository.api.getSimChangeRequestStatus()
            if (response.isSuccessful) {
                val body: SimChangeRequestStatusApiResponse? = response.body()
                if (body != null && body.success) {
                    val requestData = body.data
                    // Without a pending request an empty request is reported
                    val status = if (body.hasPendingRequest && requestData != null) {
                        TaggedObjectPayload(requestData)
                    } else {
                        // The same SimChangeRequestResponse(false) is used when the pending flag
                        // is set but data is null, so the collector never receives a null payload
                        // here.
                        TaggedObjectPayload(SimChangeRequestResponse(false))
                    }
                    collector.emit(status)
                } else {
                    collector.emit(MessageWithCauseException(6, body?.message ?: "Failed to load SIM change request status", null))
                }
            } else {
                collector.emit(MessageWithCauseException(6, "HTTP ${response.code()}: ${response.message()}", null))
            }
        } catch (exception: Exception) {
            collector.emit(MessageWithCauseException(6, exception.message ?: "Failed to load SIM change request status", null))
        }
    }

    /**
     * Unlike the status call, the raw API result goes to repository.toResult, which decides
     * success or failure.
     */
    suspend fun loadCurrentSim(collector: FlowCollector<Any?>) {
        collector.emit(DefaultTaggedPayload())

        try {
            val result = repository.api.getCurrentIxveZo()
            collector.emit(repository.toResult(result))
        } catch (exception: Exception) {
            collector.emit(MessageWithCauseException(6, exception.message ?: "Failed to load current SIM", null))
        }
    }
}
