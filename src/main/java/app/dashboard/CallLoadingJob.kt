/*
 * Loads one call list into a CallViewModel state holder chosen by kind. It first publishes a
 * LoadingPayload so observers see a loading state, then replaces it with whatever the repository
 * returns.
 */
package app.dashboard

import com.quadetec.mobilego.presentation.viewmodel.CallViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** [kind]: 0 loads the favourites, 1 the pending calls, any other value the call history. */
class CallLoadingJob(private val viewModel: CallViewModel, private val kind: Int) {

    suspend fun invoke() {
        when (kind) {
            0 -> {
                viewModel._favourites.value =
                    com.quadetec.mobilego.util.LoadingPayload()
                // Only the favourites fetch is switched to Dispatchers.IO; the pending-call and
                // history fetches run in the caller's coroutine context.
                viewModel._favourites.value = withContext(Dispatchers.IO) {
                    viewModel.callRepository.getFavourites()
                }
            }
            1 -> {
                viewModel._pendingCalls.value =
                    com.quadetec.mobilego.util.LoadingPayload()
                viewModel._pendingCalls.value = viewModel.callRepository.getPendingCalls()
            }
            else -> {
                viewModel._callHistoryResult.value =
                    com.quadetec.mobilego.util.LoadingPayload()
                viewModel._callHistoryResult.value = viewModel.callRepository.getCallHistory()
            }
        }
    }
}
