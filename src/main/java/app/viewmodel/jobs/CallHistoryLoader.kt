/*
 * Publishes a loading state into the CallViewModel holders, then the outcome, so observers see
 * loading before each result.
 */
package app.viewmodel.jobs

import app.result.LeadsLoadingState
import app.result.StatusResult
import com.alsatra.simcalling.presentation.viewmodel.CallViewModel
import com.alsatra.simcalling.presentation.viewmodel.UiResult
import com.quadetec.mobilego.data.remote.models.response.PendingCall
import kotlinx.coroutines.CoroutineScope

class CallHistoryLoader(private val viewModel: CallViewModel) : suspend (CoroutineScope) -> Unit {
    /** true loads the pending calls, false the call history. */
    private var pending = true

    constructor(viewModel: CallViewModel, pending: Boolean) : this(viewModel) {
        this.pending = pending
    }

    override suspend fun invoke(scope: CoroutineScope) {
        if (pending) loadPendingCalls() else loadCallHistory()
    }

    suspend fun loadPendingCalls() {
        viewModel._pendingCalls.value = LeadsLoadingState()
        // Whatever result the repository returns, success or error, replaces the loading state
        // unchanged.
        viewModel._pendingCalls.value = viewModel.callRepository.getPendingCalls() as UiResult<List<PendingCall>>
    }

    suspend fun loadCallHistory() {
        viewModel._callHistory.value = LeadsLoadingState()
        // The history is not fetched; an empty list is published.
        viewModel._callHistory.value = StatusResult(emptyList())
    }
}
