/*
 * Drives loading and reposting for one campaign's leads, writing Loading and then the outcome into
 * the view model's state holders.
 */
package app.dashboard

import com.quadetec.mobilego.presentation.viewmodel.CampaignViewModel
import com.quadetec.mobilego.util.Failure
import com.quadetec.mobilego.util.Loading
import com.quadetec.mobilego.util.Result
import com.quadetec.mobilego.util.Success

internal class CampaignRepostJob(
    private val viewModel: CampaignViewModel,
    private val campaignId: Long
) {
    suspend fun loadLeads() {
        viewModel._campaignLeads.value = Loading()
        val result = viewModel.campaignRepository.loadCampaignLeads(campaignId)
        viewModel._campaignLeads.value = result
        // Campaign status is refreshed only after a successful lead load.
        if (result is Success || result is Result.Success<*>) viewModel.refreshCampaignStatus(campaignId)
    }

    suspend fun repost() {
        viewModel._repostResult.value = Loading()
        val repository = viewModel.campaignRepository

        // A repost goes ahead only on a Success whose first value is true. A false value fails
        // with its second value as the message, and any other result fails outright.
        when (val check = repository.checkRepostAllowed(campaignId)) {
            is Success, is Result.Success<*> -> {
                if ((check.value as Pair<*, *>).first != true) {
                    viewModel._repostResult.value =
                        Failure((check.value as Pair<*, *>).second as String? ?: "Repost not allowed")
                    return
                }
            }
            else -> {
                viewModel._repostResult.value =
                    Failure(check.message ?: "Unable to check repost")
                return
            }
        }

        when (val result = repository.repostCampaignLead(campaignId)) {
            is Success, is Result.Success<*> -> {
                viewModel._repostResult.value = Success(Unit)
                // This reloads the view model's current campaign, which may differ from
                // campaignId, unless currentCampaignId is -1.
                if (viewModel.currentCampaignId != -1L) viewModel.getCampaignLeads(viewModel.currentCampaignId)
            }
            is Failure, is Result.Failure<*> ->
                viewModel._repostResult.value =
                    Failure(result.message ?: "Repost failed")
            else -> {
                // Any other result type is reported as a generic failure.
                viewModel._repostResult.value = Failure("Repost failed")
            }
        }
    }

}
