/*
 * The completion job CallViewModel.sendCompletedStatusAndWait runs on the IO dispatcher: it sends
 * the call's final status (the reason, e.g. "completed", with the SIM slot and notes as the
 * request's duration and campaign fields, as ActiveCallActivity fills them) and posts the result
 * into _callStatusUpdate. postValue is used because the job runs off the main thread.
 */
package app.viewmodel.jobs

import app.calls.data.CallStatusRequest
import com.alsatra.simcalling.presentation.viewmodel.CallViewModel
import kotlinx.coroutines.CoroutineScope

class CallCompletionTask(
    private val callId: Long,
    private val reason: String?,
    private val simSlot: Int,
    private val notes: String?,
    private val viewModel: CallViewModel,
) : suspend (CoroutineScope) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(scope: CoroutineScope) {
        val result = viewModel.callRepository.updateCallStatus(
            CallStatusRequest(callId, reason ?: "completed", simSlot, null, null, notes),
        )
        viewModel._callStatusUpdate.postValue(result as com.alsatra.simcalling.presentation.viewmodel.UiResult<com.alsatra.simcalling.presentation.viewmodel.StatusResponse>)
    }
}
