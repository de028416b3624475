/*
 * Builds a repository-backed flow for one slot and collects it into the view model. Slots 0 to 3
 * map to collector modes 1, 2, 3 and 5, and any other slot maps to 8.
 */
package app.dashboard

import app.calllog.SessionActionLambda
import app.flow.FlowCombiner
import com.quadetec.mobilego.presentation.viewmodel.SessionViewModel
import kotlinx.coroutines.CoroutineScope

class SessionLoadCoroutine(
    private val viewModel: SessionViewModel,
    private val slot: Int
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The slot picks the repository query and how the collector posts its results.
        val flow = FlowCombiner(SessionActionLambda(viewModel.sessionRepository, slot))
        flow.collect(SessionResultCollector(viewModel = viewModel, kind = when (slot) {
            0 -> 1
            1 -> 2
            2 -> 3
            3 -> 5
            else -> 8
        }))
    }
}
