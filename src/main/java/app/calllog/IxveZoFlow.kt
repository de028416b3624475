/*
 * Registers a SIM through the repository API and reports progress to a collector. A SimViewModel
 * extension wires this into the view model's state. collect emits a DefaultTaggedPayload, then
 * either the output of repository.toResult or a MessageWithCauseException with code 6 when the
 * call throws.
 */
package app.calllog

import app.dashboard.SimStateCollector
import com.quadetec.mobilego.data.remote.models.request.IxveZoRequest
import com.quadetec.mobilego.presentation.viewmodel.SimViewModel
import com.quadetec.mobilego.util.DefaultTaggedPayload
import com.quadetec.mobilego.util.MessageWithCauseException
import kotlinx.coroutines.flow.FlowCollector

class IxveZoFlow(
    private val repository: SimRepository,
    private val simId: Long,
    private val number: String,
    private val carrierName: String,
    private val countryCode: String,
    private val serial: String,
    private val extras: Map<String, Any?>,
    private val metadata: Map<String, Any?>
) {

    suspend fun collect(collector: FlowCollector<Any?>) {
        collector.emit(DefaultTaggedPayload())

        try {
            // The fields pass through in constructor order, and the eighth argument is always
            // null.
            val request = IxveZoRequest(
                simId,
                number,
                carrierName,
                countryCode,
                serial,
                extras.filterValues { it != null } as Map<String, Any>,
                metadata.filterValues { it != null } as Map<String, Any>,
                null
            )
            val result = repository.api.registerSim(request)
            collector.emit(repository.toResult(result))
        } catch (exception: Exception) {
            collector.emit(MessageWithCauseException(6, exception.message ?: "Failed to register SIM", null))
        }
    }
}

/**
 * Builds a new IxveZoFlow on every call, so separate registrations never share state.
 */
suspend fun SimViewModel.collectIxveZo(
    simId: Long,
    number: String,
    carrierName: String,
    countryCode: String,
    serial: String,
    extras: Map<String, Any?>,
    metadata: Map<String, Any?>,
    source: String
) {
    val flow = IxveZoFlow(
        repository = simRepository,
        simId = simId,
        number = number,
        carrierName = carrierName,
        countryCode = countryCode,
        serial = serial,
        extras = extras,
        metadata = metadata
    )
    // The flow builder receives collect as a function reference and delivers each emitted value into a
    // SimStateCollector bound to this view model.
    kotlinx.coroutines.flow.flow(flow::collect).collect(SimStateCollector(this, 4))
}
