/*
 * Loads the campaign list and the agent's queue into the view model, setting each to Loading
 * before the repository call returns its result.
 */
package app.dashboard

import com.quadetec.mobilego.presentation.viewmodel.CampaignViewModel
import com.quadetec.mobilego.util.Loading

internal class CampaignListLoader(private val viewModel: CampaignViewModel) {
    suspend fun loadCampaigns() {
        viewModel._campaigns.value = Loading()
        viewModel._campaigns.value = viewModel.campaignRepository.loadCampaigns()
    }

    suspend fun loadAgentQueue() {
        viewModel._agentQueueLeads.value = Loading()
        viewModel._agentQueueLeads.value = viewModel.campaignRepository.loadAgentCampaignQueue()
    }

}
