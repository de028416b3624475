/*
 * Maps step 0 and step 1 to a SimStatusFlow whose third argument is that same step, and every
 * other step to an UnimplementedSimEndpoint. Each flow is collected into a collector that receives
 * the next step number (1, 2 or 3).
 */
package app.dashboard

import app.calllog.SimStatusFlow
import app.calllog.UnimplementedSimEndpoint
import app.flow.FlowCombiner
import com.quadetec.mobilego.presentation.viewmodel.SimViewModel

/**
 * Body of SimViewModel's SIM sync coroutines: [step] picks the flow that is collected
 * into a [SimStateCollector].
 */
internal suspend fun simSyncLambda(viewModel: SimViewModel, step: Int) {
    when (step) {
        0 -> FlowCombiner<Any?> {
            SimStatusFlow(viewModel.simRepository).loadChangeRequestStatus(this)
        }.collect(SimStateCollector(viewModel, 1))

        1 -> FlowCombiner<Any?> {
            SimStatusFlow(viewModel.simRepository).loadCurrentSim(this)
        }.collect(SimStateCollector(viewModel, 2))

        else -> UnimplementedSimEndpoint().getSimHistory().collect(SimStateCollector(viewModel, 3))
    }
}
