/*
 * Runs the start-session, end-break and end-session requests for SessionViewModel, each with its
 * own result holder. Each holder shows loading first, then the repository result as returned.
 */
package app.viewmodel.jobs

import app.result.LeadsLoadingState
import app.result.StatusResult
import com.alsatra.simcalling.presentation.viewmodel.SessionViewModel
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

class SessionActionJob(private val viewModel: SessionViewModel) : suspend (CoroutineScope) -> Unit {
    /** 0 ends the break, 1 ends the session, 2 starts it (the selectors SessionViewModel passes). */
    private var kind = 2

    /** The form SessionViewModel builds from Java; the continuation slot is unused. */
    constructor(viewModel: SessionViewModel, @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?, kind: Int) : this(viewModel) {
        this.kind = kind
    }

    override suspend fun invoke(scope: CoroutineScope) {
        when (kind) {
            0 -> breakOut()
            1 -> endSession()
            else -> startSession()
        }
    }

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
