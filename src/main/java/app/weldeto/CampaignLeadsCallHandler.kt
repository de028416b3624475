/*
 * Handles two leads-screen callbacks: pull-to-refresh reloads the campaign's leads, and the result
 * of a launched activity becomes a call request whose outcome is handled by the call-result branch
 * of CampaignLeadsHandler.
 */
package app.weldeto

import android.app.Activity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.quadetec.mobilego.presentation.ui.screens.campaigns.CampaignLeadsActivity

class CampaignLeadsCallHandler(
    val activity: CampaignLeadsActivity
) : SwipeRefreshLayout.OnRefreshListener, ActivityResultCallback<ActivityResult> {

    override fun onActivityResult(activityResult: ActivityResult) {
        val resultCode = activityResult.resultCode
        // Only RESULT_FIRST_USER carries a call request; OK, cancel and other codes are ignored.
        if (resultCode != Activity.RESULT_FIRST_USER) {
            return
        }
        val data = activityResult.data ?: return
        val phone = data.getStringExtra("extra_phone_number") ?: return
        // Missing ids arrive as the -1 default and become null; a lead id of 0 is kept, while the
        // campaign and campaign-lead ids must be positive.
        val leadId = data.getLongExtra("extra_lead_id", -1L).takeIf { it >= 0 }
        val campaignId = data.getLongExtra("extra_campaign_id", -1L).takeIf { it > 0 }
        val campaignLeadId = data.getLongExtra("extra_campaign_lead_id", -1L).takeIf { it > 0 }
        // If no user id can be resolved, no call is requested and callPending stays unchanged.
        val userId = activity.appPreferences.resolveUserId() ?: return
        // callPending is set before the request so the result observer acts on it; the campaign id
        // falls back to the screen's own.
        activity.callPending = true
        activity.callViewModelLazy.value.initiateCall(
            phoneNumber = phone,
            callerName = data.getStringExtra("extra_caller_id"),
            leadId = leadId,
            userId = userId,
            campaignId = campaignId ?: activity.campaignId,
            campaignLeadId = campaignLeadId,
            direction = null
        )
    }

    override fun onRefresh() {
        activity.callViewModel.getCampaignLeads(activity.campaignId)
    }
}
