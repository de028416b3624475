/*
 * Runs the start-session, end-break and end-session requests for SessionViewModel, each with its
 * own result holder. Each holder shows loading first, then the repository result as returned.
 */
package app.viewmodel.jobs

import app.result.LeadsLoadingState
import app.result.StatusResult
import com.alsatra.simcalling.presentation.viewmodel.SessionViewModel

class SessionActionJob(private val viewModel: SessionViewModel) {
    suspend fun startSession() {
        viewModel._startSessionResult.value = LeadsLoadingState()
        val result = viewModel.sessionRepository.startSession()
        viewModel._startSessionResult.value = result
        // The current session is reloaded only on success, and only after the result is published.
        // An error requests no reload.
        if (result is StatusResult) {
            viewModel.getCurrentSession()
        }
    }

    suspend fun breakOut() {
        viewModel._breakOutResult.value = LeadsLoadingState()
        val result = viewModel.sessionRepository.endBreak()
        viewModel._breakOutResult.value = result
        if (result is StatusResult) {
            viewModel.getCurrentSession()
        }
    }

    suspend fun endSession() {
        viewModel._endSessionResult.value = LeadsLoadingState()
        val result = viewModel.sessionRepository.endSession()
        viewModel._endSessionResult.value = result
        if (result is StatusResult) {
            viewModel.getCurrentSession()
        }
    }
}
