/*
 * Routes campaign-queue screen callbacks through one function object. The untyped value is cast to
 * whatever the branch chosen by kind expects. Kinds 0 to 2 only refresh the queue. Kind 3 draws a
 * lead-list Result into the progress bar, the empty view and the list. Kind 4 syncs the adapter's
 * repost button with a reposting config, and kind 5 reports a repost outcome. Kind 6 opens the
 * leads screen for a lead's campaign, and any other kind asks for a repost. Kinds 3 and 4 share
 * the LeadAdapter's showRepostButton flag.
 */
package app.weldeto

import android.content.Intent
import android.widget.Toast
import app.dashboard.AgentQueueLeadItem
import com.quadetec.mobilego.data.remote.models.response.RepostingConfigResponse
import com.quadetec.mobilego.presentation.ui.screens.campaigns.CampaignLeadsActivity
import com.quadetec.mobilego.presentation.ui.screens.campaigns.CampaignQueueActivity
import com.quadetec.mobilego.util.Failure
import com.quadetec.mobilego.util.Loading
import com.quadetec.mobilego.util.Result
import com.quadetec.mobilego.util.Success
import com.quadetec.mobilego.util.CallerIdUtils as ViewUtils

// One handler class serves several activity callbacks; kind selects which one.
internal class QueueEventHandler(
    private val activity: CampaignQueueActivity,
    private val kind: Int
) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? {
        when (kind) {
            0 -> CampaignQueueActivity.refreshQueue(activity)
            1 -> CampaignQueueActivity.refreshQueue(activity)
            2 -> CampaignQueueActivity.refreshQueue(activity)
            3 -> {
                val result = value as Result<List<AgentQueueLeadItem>>
                val binding = activity.binding
                // Every result, Loading included, stops the pull-to-refresh spinner, so only the
                // progress bar signals loading.
                binding.swipeRefresh.isRefreshing = false
                when (result) {
                    is Loading -> {
                        ViewUtils.showView(binding.progressBar)
                        ViewUtils.hideView(binding.emptyView)
                    }
                    is Success -> {
                        ViewUtils.hideView(binding.progressBar)
                        // A null data list is treated as empty, so it shows the empty view instead
                        // of the list.
                        val leads = result.data.orEmpty()
                        if (leads.isEmpty()) {
                            ViewUtils.showView(binding.emptyView)
                            ViewUtils.hideView(binding.recyclerView)
                        } else {
                            ViewUtils.hideView(binding.emptyView)
                            ViewUtils.showView(binding.recyclerView)
                            // Unlike kind 4, this cast has no guard, so the adapter must already
                            // be attached when a non-empty list arrives.
                            val adapter = binding.recyclerView.adapter as LeadAdapter
                            val cfg = activity.viewModel().repostingConfig.value
                            // A missing config and a null or false flag all count as disabled.
                            val enabled = cfg?.repostingEnabled == true
                            // The full redraw runs only when the flag flips, and it runs before
                            // the new list is submitted so that existing rows take the new button
                            // state.
                            if (adapter.showRepostButton != enabled) {
                                adapter.showRepostButton = enabled
                                adapter.notifyDataSetChanged()
                            }
                            adapter.submitList(leads)
                        }
                    }
                    is Failure -> {
                        ViewUtils.hideView(binding.progressBar)
                        Toast.makeText(activity, result.message ?: "Failed to load queue", Toast.LENGTH_SHORT).show()
                    }
                }
            }
            4 -> {
                val cfg = value as RepostingConfigResponse?
                val binding = activity.binding
                // With no LeadAdapter attached there is nothing to update; kind 3 reads the
                // current config when a list arrives.
                val adapter = binding.recyclerView.adapter as? LeadAdapter ?: return Unit
                val enabled = cfg?.repostingEnabled == true
                if (adapter.showRepostButton != enabled) {
                    adapter.showRepostButton = enabled
                    adapter.notifyDataSetChanged()
                }
            }
            5 -> {
                val result = value as Result<*>
                when {
                    result is Success -> {
                        Toast.makeText(activity, "Lead reposted to queue", Toast.LENGTH_SHORT).show()
                        // A successful repost reloads the queue, while a Loading result matches
                        // neither case and does nothing.
                        activity.viewModel().loadAgentQueue()
                    }
                    result is Failure -> {
                        Toast.makeText(activity, result.message ?: "Repost failed", Toast.LENGTH_LONG).show()
                    }
                }
            }
            6 -> {
                val item = value as AgentQueueLeadItem
                val intent = Intent(activity, CampaignLeadsActivity::class.java).apply {
                    putExtra("campaign_id", item.campaignId)
                    putExtra("campaign_name", item.campaignName)
                }
                activity.startActivity(intent)
            }
            else -> {
                val item = value as AgentQueueLeadItem
                // Only the lead id goes to the view model, and this branch shows no feedback
                // itself.
                activity.viewModel().repostLead(item.id)
            }
        }
        return Unit
    }
}
