/*
 * Coroutine body of TeamViewModel.loadTeams: the team list is fetched through the view model's
 * repository and goes into _teamList after a loading state, in the payload forms TeamStateHandler
 * draws: DefaultTaggedPayload while loading, TaggedObjectPayload of the TeamListResult, or
 * MessageWithCauseException with the error message.
 */
package app.viewmodel.jobs

import com.quadetec.mobilego.util.ApiSuccess
import com.quadetec.mobilego.util.DefaultTaggedPayload
import com.quadetec.mobilego.util.MessageWithCauseException
import com.quadetec.mobilego.util.TaggedObjectPayload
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
        viewModel._teamList.value = DefaultTaggedPayload()
        val result = viewModel.repo.getTeams()
        viewModel._teamList.value = if (result is ApiSuccess<*>) {
            TaggedObjectPayload(result.data)
        } else {
            MessageWithCauseException(result.message ?: "Failed to load teams")
        }
    }
}
