/*
 * SIM registration calls of the SIM calling API for SimViewModel: register and verify a SIM, load
 * the current registration, request a SIM change and follow its status. Each call returns one
 * payload: a TaggedObjectPayload with the server's data, or a MessageWithCauseException with a
 * message for the agent. toResult turns an enveloped response into that payload. The current SIM
 * and the change-request status reuse SimStatusFlow and return its final emission; history and
 * deactivation have no server route and answer through UnimplementedSimEndpoint.
 */
package app.calllog

import com.quadetec.mobilego.data.remote.api.SimCallingApi
import com.quadetec.mobilego.data.remote.models.request.IxveZoRequest
import com.quadetec.mobilego.data.remote.models.request.SimChangeRequest
import com.quadetec.mobilego.data.remote.models.request.SimVerificationRequest
import com.quadetec.mobilego.data.remote.models.response.ApiResponse
import com.quadetec.mobilego.util.MessageWithCauseException
import com.quadetec.mobilego.util.TaggedObjectPayload
import com.quadetec.mobilego.util.TaggedPayload
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.last
import retrofit2.Response

class SimRepository(
    val api: SimCallingApi
) {

    /**
     * A 2xx response whose body says success becomes a TaggedObjectPayload of the body's data;
     * otherwise the body's message, or the HTTP status when there is none, becomes a
     * MessageWithCauseException.
     */
    fun toResult(response: Response<out ApiResponse<*>>): TaggedPayload {
        val body = response.body()
        return if (response.isSuccessful && body != null && body.success) {
            TaggedObjectPayload(body.data)
        } else {
            MessageWithCauseException(
                6,
                body?.message?.takeIf { it.isNotBlank() } ?: "HTTP ${response.code()}: ${response.message()}",
                null
            )
        }
    }

    /**
     * Registers a SIM. The arguments fill the registration body in order: the device id the
     * server knows ([userId]), the SIM number, the ICCID ([simCompany]), the IMSI ([simId]), the
     * carrier name ([deviceId]), the device details ([metadata]), the SIM details ([headers]) and
     * a note ([environment]); the registration screen passes its values in that order.
     */
    suspend fun registerSim(
        userId: Long,
        simNumber: String,
        simCompany: String? = null,
        simId: String? = null,
        deviceId: String? = null,
        metadata: Map<String, String>? = null,
        headers: Map<String, String>? = null,
        environment: String? = null
    ): TaggedPayload = call("Failed to register SIM") {
        toResult(
            api.registerSim(
                IxveZoRequest(userId, simNumber, simCompany, simId, deviceId, metadata, headers, environment)
            )
        )
    }

    /**
     * Asks the server whether [simNumber] is already registered, sending the device details in
     * [metadata].
     */
    suspend fun verifySim(simNumber: String, metadata: Map<String, String>? = null): TaggedPayload =
        call("Failed to verify SIM") {
            toResult(api.verifyIxveZo(SimVerificationRequest(simNumber, metadata)))
        }

    suspend fun getCurrentSim(): TaggedPayload =
        lastOf { SimStatusFlow(this).loadCurrentSim(it) }

    suspend fun getChangeRequestStatus(): TaggedPayload =
        lastOf { SimStatusFlow(this).loadChangeRequestStatus(it) }

    /**
     * Sends a SIM change request for [requestedUserId] with the agent's [reason].
     */
    suspend fun requestSimChange(requestedUserId: Long, reason: String): TaggedPayload =
        call("Failed to submit SIM change request") {
            val response = api.requestSimChange(SimChangeRequest(requestedUserId, reason, null))
            val body = response.body()
            if (response.isSuccessful && body != null && body.success) {
                TaggedObjectPayload(Unit)
            } else {
                MessageWithCauseException(
                    6,
                    body?.message ?: "Failed to submit SIM change request (HTTP ${response.code()})",
                    null
                )
            }
        }

    suspend fun getSimHistory(): TaggedPayload =
        UnimplementedSimEndpoint().getSimHistory().last()

    /**
     * [reason] is accepted for the server route, which does not exist yet.
     */
    suspend fun deactivateSim(reason: String? = null): TaggedPayload =
        UnimplementedSimEndpoint().deactivateSim().last()

    /**
     * Runs a step that reports through a collector and returns the last payload it emitted, which
     * is its outcome (the first is the loading marker).
     */
    private suspend fun lastOf(step: suspend (FlowCollector<Any?>) -> Unit): TaggedPayload =
        flow<Any?> { step(this) }.last() as TaggedPayload

    private suspend fun call(defaultMessage: String, block: suspend () -> TaggedPayload): TaggedPayload =
        try {
            block()
        } catch (e: Exception) {
            if (e is CancellationException) {
                throw e
            }
            MessageWithCauseException(6, e.message ?: defaultMessage, null)
        }
}
