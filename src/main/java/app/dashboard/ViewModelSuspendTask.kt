/*
 * Runs one of three suspend view-model operations chosen by kind, casting the untyped receiver and
 * extra to the types that branch needs. Each branch first puts a loading value into a view-model
 * state holder, then awaits a repository call and stores its result there.
 */
package app.dashboard

import callstatus.CallStatusLoading
import com.quadetec.mobilego.presentation.viewmodel.CampaignViewModel
import com.quadetec.mobilego.presentation.viewmodel.LocationViewModel
import com.quadetec.mobilego.util.Loading
import com.quadetec.mobilego.util.Success
import com.alsatra.simcalling.presentation.viewmodel.CallViewModel
import java.io.File

internal class ViewModelSuspendTask(
    val kind: Int,
    val target: CallViewModel?,
    val id: Long,
    val token: String,
    val extra: Any?,
    val receiver: Any?,
) {
    /**
     * A receiver or extra of the wrong type for the chosen kind throws ClassCastException. Every
     * kind other than 0 and 1 needs a non-null target.
     */
    suspend fun invoke() {
        when (kind) {
            0 -> {
                val vm = receiver as CampaignViewModel
                vm._scheduleFollowUpResult.value = Loading()
                vm._scheduleFollowUpResult.value = vm.campaignRepository.scheduleFollowUp(
                    campaignLeadId = id,
                    nextFollowupAt = token,
                    notes = extra as String?
                )
                // Reload the current campaign's leads after a successful follow-up
                if (vm.currentCampaignId != -1L && vm._scheduleFollowUpResult.value is Success) {
                    vm.getCampaignLeads(vm.currentCampaignId)
                }
                // The holder is cleared after the optional reload, so it ends at null once the
                // follow-up completes.
                vm._scheduleFollowUpResult.value = null
            }
            1 -> {
                val vm = receiver as LocationViewModel
                val date = extra as String
                vm._events.value = Loading()
                val repo = vm.repo

                vm._events.value = repo.getLocationEvents(id, token, date)
                // The trail is fetched only after the events are stored, and it uses the same id,
                // token and date.
                vm._trail.value = repo.getLocationTrail(id, token, date)
            }
            else -> {
                val vm = target!!
                // The upload runs on the IO dispatcher (CallViewModel.uploadRecording), so its states are posted.
                vm._callStatusUpdate.postValue(CallStatusLoading())
                vm._callStatusUpdate.postValue(vm.callRepository.uploadRecording(
                    callId = id,
                    file = receiver as File,
                    audioSource = token,
                    duration = extra as Int?
                ) as com.alsatra.simcalling.presentation.viewmodel.UiResult<com.alsatra.simcalling.presentation.viewmodel.StatusResponse>)
            }
        }
    }
}
