/*
 * Offers SIM calls as flows that always emit exactly one error result and then complete, never
 * calling a backend.
 */
package app.calllog

import com.quadetec.mobilego.util.MessageWithCauseException
import kotlinx.coroutines.flow.flow

/**
 * SIM endpoints that are not available yet; each flow emits a single error result.
 */
class UnimplementedSimEndpoint {
    fun deactivateSim() = flow {
        emit(MessageWithCauseException("SIM deactivation endpoint not yet implemented"))
    }

    fun getSimHistory() = flow {
        emit(MessageWithCauseException("SIM history endpoint not yet implemented"))
    }
}
