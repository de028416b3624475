/*
 * Coroutine body of the Java CampaignViewModel.getCampaignLeads: a loading state, then the leads
 * of one campaign as the campaign API service returns them, go into _campaignLeads.
 */
package app.dashboard

import app.result.LeadsLoadingState
import com.alsatra.simcalling.presentation.viewmodel.CampaignViewModel
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/** [continuation] and [kind] mirror the launch site's arguments; kind 5 loads the leads. */
class ViewModelFetchCoroutine(
    private val viewModel: CampaignViewModel,
    private val campaignId: Long,
    @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>?,
    @Suppress("UNUSED_PARAMETER") kind: Int,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        viewModel._campaignLeads.value = LeadsLoadingState()
        viewModel._campaignLeads.value = viewModel.campaignRepository.getCampaignLeads(campaignId)
    }
}
