/*
 * Publishes a loading state into the CallViewModel holders, then the outcome, so observers see
 * loading before each result.
 */
package app.viewmodel.jobs

import app.result.LeadsLoadingState
import app.result.StatusResult
import com.alsatra.simcalling.presentation.viewmodel.CallViewModel

class CallHistoryLoader(private val viewModel: CallViewModel) {
    suspend fun loadPendingCalls() {
        viewModel._pendingCalls.value = LeadsLoadingState()
        // Whatever result the repository returns, success or error, replaces the loading state
        // unchanged.
        viewModel._pendingCalls.value = viewModel.callRepository.getPendingCalls()
    }

    suspend fun loadCallHistory() {
        viewModel._callHistory.value = LeadsLoadingState()
        // The history is not fetched; an empty list is published.
        viewModel._callHistory.value = StatusResult(emptyList())
    }
}
