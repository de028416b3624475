/*
 * Coroutine body of TeamViewModel.loadTeams: the team list is fetched through the view model's
 * repository and the result, as returned, goes into _teamList after a loading state.
 */
package app.viewmodel.jobs

import app.result.LeadsLoadingState
import com.quadetec.mobilego.presentation.viewmodel.TeamViewModel
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/** [continuation] and [kind] mirror the launch site's arguments; there is one kind. */
class TeamLoadJob(
    private val viewModel: TeamViewModel,
    @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>?,
    @Suppress("UNUSED_PARAMETER") kind: Int,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        viewModel._teamList.value = LeadsLoadingState()
        viewModel._teamList.value = viewModel.repo.getTeams()
    }
}
