/*
 * One-shot action launched by two view models with an id: for the SIM-calling CallViewModel it
 * ends the server call (POST calls/{id}/end) and posts the answer to _callStatusUpdate, clearing
 * the current call; for TaskViewModel it marks the task done (POST tasks/{id}/complete, no notes)
 * and posts the answer to _completeResult, then on success reloads the current queue so the list
 * shows the task's new state.
 */
package app.calls.listeners

import android.util.Log
import app.result.StatusResult
import app.viewmodel.jobs.TaskLoadJob
import com.alsatra.simcalling.presentation.viewmodel.CallViewModel
import com.alsatra.simcalling.presentation.viewmodel.TaskViewModel
import com.alsatra.simcalling.presentation.viewmodel.UiResult
import kotlinx.coroutines.CoroutineScope

class CallActionCoroutine : suspend (CoroutineScope) -> Unit {
    private val callViewModel: CallViewModel?
    private val taskViewModel: TaskViewModel?
    private val id: Long

    constructor(viewModel: CallViewModel, id: Long) {
        this.callViewModel = viewModel
        this.taskViewModel = null
        this.id = id
    }

    constructor(viewModel: TaskViewModel, id: Long) {
        this.callViewModel = null
        this.taskViewModel = viewModel
        this.id = id
    }

    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(scope: CoroutineScope) {
        callViewModel?.let { vm ->
            val result = vm.callRepository.endCall(id)
            Log.d("CallViewModel", "endCall($id) -> ${result.javaClass.simpleName}")
            vm._callStatusUpdate.value = result as UiResult<Nothing>
            vm._currentCall.value = null
        }
        taskViewModel?.let { vm ->
            val result = vm.repository.completeTask(id, "")
            vm._completeResult.value = result as UiResult<Nothing>
            if (result is StatusResult) TaskLoadJob(vm, false).loadTasks()
        }
    }
}
