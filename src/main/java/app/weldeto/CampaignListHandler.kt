/*
 * Drives the campaign list screen through one class whose mode picks the job. Mode 0 is the click
 * on a campaign and opens its leads screen. Any other mode handles the campaign load state: a
 * loading payload calls showView on the progress bar, a result fills or empties the list, and an
 * error shows a toast.
 */
package app.weldeto

import android.content.Intent
import android.widget.Toast
import app.dashboard.CampaignItem
import com.quadetec.mobilego.presentation.ui.screens.campaigns.CampaignLeadsActivity
import com.quadetec.mobilego.presentation.ui.screens.campaigns.CampaignListActivity
import com.quadetec.mobilego.util.CallerIdUtils.hideView
import com.quadetec.mobilego.util.CallerIdUtils.showView
import com.quadetec.mobilego.util.DefaultTaggedPayload
import com.quadetec.mobilego.util.MessageWithCauseException
import com.quadetec.mobilego.util.TaggedObjectPayload
import com.quadetec.mobilego.util.TaggedPayload

class CampaignListHandler(
    val activity: CampaignListActivity,
    val mode: Int
) : (Any?) -> Unit {

    override fun invoke(p1: Any?) {
        when (mode) {
            0 -> {
                val campaign = p1 as CampaignItem
                val campaignId = campaign.id
                val campaignName = campaign.name
                val campaignStatus = campaign.status
                // The id, name and status are copied from the clicked item into extras with no
                // null or range check.
                val intent = Intent(activity, CampaignLeadsActivity::class.java).apply {
                    putExtra("campaign_id", campaignId)
                    putExtra("campaign_name", campaignName)
                    putExtra("campaign_status", campaignStatus)
                }
                activity.startActivity(intent)
            }

            else -> {
                val payload = p1 as TaggedPayload
                val binding = activity.binding
                // The refresh spinner is stopped for every load state, loading included.
                binding.swipeRefresh.isRefreshing = false
                when (payload) {
                    is DefaultTaggedPayload -> {
                        showView(binding.progressBar)
                        hideView(binding.tvEmpty)
                    }
                    is TaggedObjectPayload -> {
                        hideView(binding.progressBar)
                        // A null list counts as empty, so it shows the empty view and hides the
                        // list.
                        val campaigns = payload.value as List<CampaignItem>? ?: emptyList()
                        if (campaigns.isEmpty()) {
                            showView(binding.tvEmpty)
                            hideView(binding.recyclerViewCampaigns)
                        } else {
                            // A non-empty list swaps the empty view for the list and passes the
                            // items to the CampaignAdapter; the hard cast assumes that adapter is
                            // already attached.
                            hideView(binding.tvEmpty)
                            showView(binding.recyclerViewCampaigns)
                            (binding.recyclerViewCampaigns.adapter as CampaignAdapter)
                                .submitList(campaigns)
                        }
                    }
                    is MessageWithCauseException -> {
                        // An error only hides the progress bar and shows a toast, leaving the list
                        // or empty view as it was; a null message falls back to a fixed text.
                        hideView(binding.progressBar)
                        Toast.makeText(
                            activity,
                            payload.message ?: "Failed to load campaigns",
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            }
        }
    }
}
