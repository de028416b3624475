/*
 * Starts an outgoing call by packing the numbers and optional ids and times into an
 * InitiateCallRequest. It reports progress through the view model: _callInitiation first becomes a
 * LoadingPayload, then the repository result.
 */
package app.dashboard

import com.quadetec.mobilego.data.remote.models.request.InitiateCallRequest
import com.quadetec.mobilego.presentation.viewmodel.CallViewModel
import com.quadetec.mobilego.util.TaggedObjectPayload

class CallInitiationJob(
    private val viewModel: CallViewModel,
    private val fromNumber: String,
    private val toNumber: String,
    private val leadId: Long?,
    private val campaignId: Long?,
    private val agentId: Long?,
    private val queueId: Long?,
    private val startTime: Long?,
    private val endTime: Long?
) {

    suspend fun invoke() {
        viewModel._callInitiation.value =
            com.quadetec.mobilego.util.LoadingPayload()
        val result = viewModel.callRepository.initiateCall(
            InitiateCallRequest(
                fromNumber,
                toNumber,
                leadId,
                campaignId,
                agentId,
                queueId,
                startTime,
                endTime
            )
        )
        // The raw result is published before _currentCall is touched, so observers of
        // _callInitiation also see failures; _currentCall keeps its old value unless the result is
        // a TaggedObjectPayload with a non-null value.
        viewModel._callInitiation.value = result
        if (result is TaggedObjectPayload) {
            val response = result.value as com.quadetec.mobilego.data.remote.models.response.CallResponse?
            if (response != null) {
                // A rescheduled call is not tracked as the current call.
                if (response.rescheduled == true) {
                    viewModel._currentCall.value = null
                } else {
                    viewModel._currentCall.value = response
                }
            }
        }
    }
}
