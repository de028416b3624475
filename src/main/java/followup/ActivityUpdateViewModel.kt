/*
 * Holds one follow-up being edited: [entityId] is its type (for example "campaign_lead") and
 * [agentId] its id, as FollowUpRepository.updateFollowUp takes them. MultiStepSuspendLambda
 * branch 10 sends the new time, notes and call duration for it.
 */
package followup

import androidx.lifecycle.ViewModel
import app.calllog.FollowUpRepository

class ActivityUpdateViewModel(
    val agentFeaturesRepository: FollowUpRepository,
    val entityId: String,
    val agentId: Long
) : ViewModel()
