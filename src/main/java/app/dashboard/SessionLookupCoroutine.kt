/*
 * Fetches one session by key and collects the flow into the view model. Mode 0 uses fetch variant
 * 0 and collector mode 4. Mode 1 uses variant 1 and collector mode 6. Any other mode uses variant
 * 1 and collector mode 7.
 */
package app.dashboard

import app.calllog.SessionFetchByIdBlock
import app.flow.FlowCombiner
import com.quadetec.mobilego.presentation.viewmodel.SessionViewModel
import kotlinx.coroutines.CoroutineScope

class SessionLookupCoroutine(
    private val viewModel: SessionViewModel,
    private val sessionKey: String,
    private val mode: Int
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The mode picks the repository query and how the collector posts its results.
        val flow = FlowCombiner(SessionFetchByIdBlock(viewModel.sessionRepository, sessionKey, when (mode) {
            0 -> 0
            else -> 1
        }))
        flow.collect(SessionResultCollector(viewModel = viewModel, kind = when (mode) {
            0 -> 4
            1 -> 6
            else -> 7
        }))
    }
}
