/*
 * Holds the call a follow-up is being scheduled for, in the order
 * FollowUpRepository.scheduleFollowUpForCallLog takes it: [agentId] is the call-log id,
 * [customerName] and [customerNumber] the phone and name, [remarks] the call's time text,
 * [followUpAt] the campaign lead id (null or 0 when none) and [statusId] the SIM slot.
 * MultiStepSuspendLambda's default branch adds the scheduled time, the call duration and the note.
 */
package agent

import androidx.lifecycle.ViewModel
import app.calllog.FollowUpRepository

class AgentActivityViewModel(
    val agentFeaturesRepository: FollowUpRepository,
    val agentId: Long,
    val customerName: String?,
    val customerNumber: String?,
    val remarks: String?,
    val followUpAt: Long?,
    val statusId: Int?
) : ViewModel()
