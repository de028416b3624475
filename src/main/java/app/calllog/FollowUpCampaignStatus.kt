/*
 * The two facts about one campaign that a follow-up screen needs: its status (for example active
 * or paused) and its name. CampaignRepository.loadCampaign picks them out of the campaign list.
 */
package app.calllog

data class FollowUpCampaignStatus(
    val status: String,
    val name: String
)
