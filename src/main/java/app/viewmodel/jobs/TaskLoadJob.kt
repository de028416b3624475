/*
 * Loads the tasks for the view model's current queue, and the escalations, mapping each repository
 * result onto the matching holders. A task success also sets the counts and the team-queue flag
 * before the list is published.
 */
package app.viewmodel.jobs

import result.ErrorResult
import app.result.LeadsLoadingState
import app.result.StatusResult
import com.alsatra.simcalling.presentation.viewmodel.TaskViewModel
import com.alsatra.simcalling.presentation.viewmodel.EscalationListResponse
import com.alsatra.simcalling.presentation.viewmodel.TaskListResponse
import kotlinx.coroutines.CoroutineScope

// The task replies arrive untyped; these read them as the reply types.
private val Any.counts get() = decodeAs<TaskListResponse>()?.counts
private val Any.canTeamQueue get() = decodeAs<TaskListResponse>()?.canTeamQueue
private val Any.tasks get() = decodeAs<TaskListResponse>()?.tasks
private val Any.escalations get() = decodeAs<EscalationListResponse>()?.escalations

class TaskLoadJob(private val viewModel: TaskViewModel) : suspend (CoroutineScope) -> Unit {
    /** true loads the escalations, false the tasks of the current queue. */
    private var forEscalations = false

    constructor(viewModel: TaskViewModel, forEscalations: Boolean) : this(viewModel) {
        this.forEscalations = forEscalations
    }

    override suspend fun invoke(scope: CoroutineScope) {
        if (forEscalations) loadEscalations() else loadTasks()
    }

    suspend fun loadTasks() {
        viewModel._tasks.value = LeadsLoadingState()
        when (val result = viewModel.repository.loadTasks(viewModel.currentQueue)) {
            is StatusResult -> {
                // With a null payload, the counts become null, the flag becomes false and the list
                // becomes empty, so a success never publishes a null list.
                viewModel._counts.value = result.value?.counts
                viewModel._canTeamQueue.value = result.value?.canTeamQueue ?: false
                viewModel._tasks.value = StatusResult(result.value?.tasks ?: emptyList())
            }
            is ErrorResult -> {
                viewModel._tasks.value = ErrorResult(result.message ?: "Error")
            }
            is LeadsLoadingState -> {
                // A loading result is published again as a fresh loading state rather than passed
                // on.
                viewModel._tasks.value = LeadsLoadingState()
            }
        }
    }

    suspend fun loadEscalations() {
        viewModel._escalations.value = LeadsLoadingState()
        when (val result = viewModel.repository.loadEscalations()) {
            is StatusResult -> viewModel._escalations.value = StatusResult(result.value?.escalations ?: emptyList())
            is ErrorResult -> viewModel._escalations.value = ErrorResult(result.message ?: "Error")
            is LeadsLoadingState -> viewModel._escalations.value = LeadsLoadingState()
        }
    }
}
