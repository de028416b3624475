/*
 * Turns leads-screen events into UI updates and actions, picking the branch by the mode fixed at
 * construction, so one instance serves one callback. Load states come as three payload shapes:
 * DefaultTaggedPayload means loading, TaggedObjectPayload carries the result, and
 * MessageWithCauseException carries an error for a toast. The branches share state kept on the
 * activity: pendingLeadIndex (negative means no lead is queued for binding), sessionChecked,
 * callPending, autoDialIndex, campaignStatus and campaignName. The leads, campaign-status and
 * session branches each re-check that state, so binding and auto-start of the first lead work in
 * whichever order leads and session arrive.
 */
package app.weldeto

import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import app.calllog.CampaignStatusInfo
import app.callbacks.CallbackAction
import app.dashboard.CampaignLeadItem
import com.quadetec.mobilego.data.remote.models.response.CallResponse
import com.quadetec.mobilego.data.remote.models.response.RepostingConfigResponse
import com.quadetec.mobilego.data.remote.models.response.SessionResponse
import com.quadetec.mobilego.presentation.ui.screens.calls.CallQueueActivity
import com.quadetec.mobilego.presentation.ui.screens.campaigns.CampaignLeadsActivity
import com.quadetec.mobilego.util.CallerIdUtils
import com.quadetec.mobilego.util.CallerIdUtils.hideView
import com.quadetec.mobilego.util.CallerIdUtils.showView
import com.quadetec.mobilego.util.DefaultTaggedPayload
import com.quadetec.mobilego.util.MessageWithCauseException
import com.quadetec.mobilego.util.TaggedObjectPayload
import com.quadetec.mobilego.util.TaggedPayload

// Each mode value handles a different observer or click callback of the leads screen.
class CampaignLeadsHandler(
    val activity: CampaignLeadsActivity,
    val mode: Int
) : (Any?) -> Unit {

    /**
     * Every branch casts p1 to the type its mode expects, so an instance must only be wired to a
     * callback that delivers that type; a wrong pairing throws ClassCastException.
     */
    override fun invoke(p1: Any?) {
        when (mode) {
            0 -> {
                val payload = p1 as TaggedPayload
                val binding = activity.binding
                // The refresh spinner is stopped for every load state, including the loading one.
                binding.swipeRefresh.isRefreshing = false
                when (payload) {
                    is DefaultTaggedPayload -> {
                        showView(binding.progressBar)
                        hideView(binding.tvEmpty)
                    }
                    is TaggedObjectPayload -> {
                        hideView(binding.progressBar)
                        // A null result list is treated as empty and takes the empty-state branch.
                        val leads = payload.value as List<CampaignLeadItem>? ?: emptyList()
                        if (leads.isEmpty()) {
                            showView(binding.tvEmpty)
                            hideView(binding.recyclerViewLeads)
                            // With no leads there is nothing to bind, so any queued lead index is
                            // cleared back to -1.
                            activity.pendingLeadIndex = -1
                        } else {
                            hideView(binding.tvEmpty)
                            showView(binding.recyclerViewLeads)
                            val adapter = binding.recyclerViewLeads.adapter as LeadAdapter2
                            val repostEnabled = (activity.callViewModel.repostingConfig.value as RepostingConfigResponse?)
                                ?.repostingEnabled == true
                            // The adapter is redrawn only when the repost flag actually changes; a
                            // null or not-yet-loaded config counts as disabled, because only an
                            // explicit true enables it.
                            if (adapter.showRepost != repostEnabled) {
                                adapter.showRepost = repostEnabled
                                adapter.notifyDataSetChanged()
                            }
                            // onCall mirrors whether the caller-id overlay is visible at the
                            // moment the list arrives, again redrawing only on a change.
                            val callInProgress = CallerIdUtils.isOverlayVisible
                            if (adapter.onCall != callInProgress) {
                                adapter.onCall = callInProgress
                                adapter.notifyDataSetChanged()
                            }
                            adapter.submitList(leads)
                            // A fresh session is requested on every successful load, so the
                            // session-dependent checks in the session branch can run against these
                            // leads.
                            activity.sessionViewModel.getCurrentSession()
                            // Leads are bound here only when no lead is queued, using whatever
                            // session the session view model holds now, or null if it is not a
                            // TaggedObjectPayload; with a queued index, binding waits for the
                            // session branch.
                            if (activity.pendingLeadIndex < 0) {
                                val session = (activity.sessionViewModel.session.value as? TaggedObjectPayload)
                                    ?.value as SessionResponse?
                                activity.bindLeads(leads, session)
                            }
                        }
                    }
                    is MessageWithCauseException -> {
                        // An error only hides the progress bar and shows a toast; the list and
                        // empty view keep their earlier visibility.
                        hideView(binding.progressBar)
                        Toast.makeText(
                            activity,
                            payload.message ?: "Failed to load leads",
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            }

            1 -> {
                val lead = p1 as CampaignLeadItem
                val id = lead.campaignLeadId
                // Reposting needs a campaignLeadId; a lead without one only gets a toast.
                if (id != null) {
                    activity.callViewModel.repostLead(id)
                } else {
                    Toast.makeText(activity, "Cannot repost this lead", Toast.LENGTH_SHORT).show()
                }
            }

            2 -> {
                val lead = p1 as CampaignLeadItem
                val id = lead.campaignLeadId
                if (id == null) {
                    Toast.makeText(activity, "Cannot schedule follow-up for this lead", Toast.LENGTH_SHORT).show()
                } else {
                    ScheduleFollowUpDialog().apply {
                        // The dialog receives the lead id as a Long argument under
                        // campaign_lead_id and reports back through CallbackAction mode 2.
                        arguments = Bundle().apply { putLong("campaign_lead_id", id) }
                        onScheduled = CallbackAction(this@CampaignLeadsHandler.activity, 2)
                    }.show(activity.supportFragmentManager, "ScheduleFollowUpDialog")
                }
            }

            3 -> {
                val config = p1 as RepostingConfigResponse?
                val binding = activity.binding
                // Unlike the leads branch, this uses a safe cast and returns early, so a config
                // that arrives before the adapter is attached is dropped; the leads branch
                // re-reads the config when leads load.
                val adapter = binding.recyclerViewLeads.adapter as? LeadAdapter2 ?: return
                val repostEnabled = config?.repostingEnabled == true
                if (adapter.showRepost != repostEnabled) {
                    adapter.showRepost = repostEnabled
                    adapter.notifyDataSetChanged()
                }
            }

            4 -> {
                val payload = p1 as TaggedPayload
                if (payload is TaggedObjectPayload) {
                    val statusInfo = payload.value as CampaignStatusInfo?
                    statusInfo?.let { info ->
                        val resolvedName = info.name
                        // The status is always taken, but a blank name keeps the current name and
                        // title; for example, a name of "  " leaves campaignName unchanged.
                        activity.campaignStatus = info.status
                        if (!resolvedName.isBlank()) {
                            activity.campaignName = resolvedName
                            activity.supportActionBar?.title = activity.campaignName
                        }
                        activity.refreshCampaignStatus()
                    }
                    // If a lead is queued and leads are already loaded, a new session is requested
                    // so binding can go ahead under the updated status; with no leads loaded, the
                    // leads branch requests it later.
                    if (activity.pendingLeadIndex >= 0) {
                        val leads = (activity.callViewModel.campaignLeads.value as? TaggedObjectPayload)
                            ?.value as List<CampaignLeadItem>?
                            ?: emptyList()
                        if (leads.isNotEmpty()) {
                            activity.sessionViewModel.getCurrentSession()
                        }
                    }
                }
            }

            5 -> {
                val payload = p1 as TaggedPayload
                if (payload is TaggedObjectPayload) {
                    val session = payload.value as SessionResponse?
                    if (session != null) {
                        val leadsState = activity.callViewModel.campaignLeads.value as? TaggedObjectPayload
                        val leads = leadsState?.value as List<CampaignLeadItem>?
                        if (!leads.isNullOrEmpty()) {
                            // A queued lead is bound as soon as a session arrives, without
                            // re-checking whether calling is blocked.
                            if (activity.pendingLeadIndex >= 0) {
                                activity.bindLeads(leads, session)
                            } else if (!activity.sessionChecked) {
                                activity.sessionChecked = true
                                // Calling counts as blocked for status no_session or ended, for
                                // any endedAt value, or when blocksCampaignCalls is set; for
                                // example, a session with status "active" but endedAt filled is
                                // still blocked.
                                val callingBlocked = session.status == "no_session" ||
                                    session.status == "ended" ||
                                    session.endedAt != null ||
                                    session.blocksCampaignCalls
                                val overlayVisible = CallerIdUtils.isOverlayVisible
                                // Auto-start needs an unblocked session, no visible caller-id
                                // overlay, and a campaign status equal to active ignoring case, so
                                // "ACTIVE" qualifies and "paused" does not.
                                val autoStart =
                                    !callingBlocked &&
                                        !overlayVisible &&
                                        activity.campaignStatus.equals("active", ignoreCase = true)
                                if (autoStart) {
                                    // Queuing index 0 starts from the first lead and binds it with
                                    // this session.
                                    activity.pendingLeadIndex = 0
                                    activity.bindLeads(leads, session)
                                }
                            }
                        }
                    }
                }
            }

            6 -> {
                val payload = p1 as TaggedPayload
                if (payload is TaggedObjectPayload) {
                    // Only result and error payloads produce a toast; the loading payload is
                    // ignored.
                    Toast.makeText(activity, "Lead reposted to queue", Toast.LENGTH_SHORT).show()
                } else if (payload is MessageWithCauseException) {
                    Toast.makeText(
                        activity,
                        payload.message ?: "Repost failed",
                        Toast.LENGTH_LONG
                    ).show()
                }
            }

            7 -> {
                val payload = p1 as TaggedPayload
                if (payload is TaggedObjectPayload) {
                    // This handles the follow-up outcome the same way as the repost outcome: a
                    // short toast on success and a long toast on error.
                    Toast.makeText(activity, "Follow-up scheduled", Toast.LENGTH_SHORT).show()
                } else if (payload is MessageWithCauseException) {
                    Toast.makeText(
                        activity,
                        payload.message ?: "Failed to schedule follow-up",
                        Toast.LENGTH_LONG
                    ).show()
                }
            }

            8 -> {
                val payload = p1 as TaggedPayload
                // This branch acts only while callPending is set by the activity-result handler
                // before it requests a call; the flag is cleared before the payload type is
                // checked, so each request is handled at most once.
                if (activity.callPending) {
                    activity.callPending = false
                    when (payload) {
                        is DefaultTaggedPayload -> {}
                        is TaggedObjectPayload -> {
                            val response = payload.value as CallResponse?
                            if (response == null) {
                                Toast.makeText(activity, "No call data", Toast.LENGTH_SHORT).show()
                            } else if (response.rescheduled == true) {
                                Toast.makeText(
                                    activity,
                                    "Retry rescheduled to ${response.nextFollowupAt ?: "later"}. You were on another call.",
                                    Toast.LENGTH_LONG
                                ).show()
                                activity.callViewModel.getCampaignLeads(activity.campaignId)
                            } else {
                                val phone = response.phoneNumber
                                val simId = response.id
                                // The call screen opens only with a non-blank number and a
                                // positive id; for example, an id of 0 falls through to the
                                // "Unable to place call" toast.
                                if (!phone.isBlank() && simId > 0L) {
                                    val intent = Intent(activity, CallQueueActivity::class.java).apply {
                                        putExtra("extra_auto_dial_number", phone)
                                        putExtra("extra_sim_call_id", simId)
                                        // Campaign auto-dial extras are attached only when an
                                        // auto-dial index is set and the campaign id is positive,
                                        // with the index of the lead after this one; autoDialIndex
                                        // is then reset to -1 so later launches do not carry them.
                                        if (activity.autoDialIndex >= 0 && activity.campaignId > 0L) {
                                            putExtra("extra_campaign_auto_dial_campaign_id", activity.campaignId)
                                            putExtra("extra_campaign_auto_dial_next_index", activity.autoDialIndex + 1)
                                            putExtra("extra_campaign_status", activity.campaignStatus)
                                            putExtra("extra_campaign_name", activity.campaignName)
                                            activity.autoDialIndex = -1
                                        }
                                        // CLEAR_TOP brings back an existing CallQueueActivity in
                                        // the task by closing the activities above it, rather than
                                        // stacking another one.
                                        addFlags(
                                            Intent.FLAG_ACTIVITY_NEW_TASK or
                                                Intent.FLAG_ACTIVITY_CLEAR_TOP
                                        )
                                    }
                                    activity.startActivity(intent)
                                } else {
                                    Toast.makeText(activity, "Unable to place call", Toast.LENGTH_SHORT).show()
                                }
                            }
                        }
                        is MessageWithCauseException -> {
                            // A null error message falls back to a fixed text.
                            val msg = payload.message
                                ?: "Failed to initiate call"
                            Toast.makeText(activity, msg, Toast.LENGTH_LONG).show()
                        }
                    }
                }
            }

            else -> {
                // Any mode not listed above treats p1 as a lead and hands it to placeCallForLead.
                val lead = p1 as CampaignLeadItem
                activity.placeCallForLead(lead)
            }
        }
    }
}
