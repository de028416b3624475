/*
 * Runs later to leave ActivitiesActivity for CampaignLeadsActivity. It carries the campaign id,
 * the next auto-dial index, the status and, when present, the name as intent extras. The activity
 * holds this runnable in pendingRunnable, and run clears that reference first so the activity no
 * longer sees the step as pending. After starting the target, run finishes the activity so it does
 * not remain beneath it.
 */
package app.activities;

import android.content.Intent;

import com.quadetec.mobilego.presentation.ui.screens.activities.ActivitiesActivity;
import com.quadetec.mobilego.presentation.ui.screens.campaigns.CampaignLeadsActivity;

public final class CampaignLaunchRunnable implements Runnable {
    public final int mode;
    public final ActivitiesActivity activity;
    public final long campaignId;
    public final int nextIndex;
    public final String campaignStatus;
    public final String campaignName;

    public CampaignLaunchRunnable(ActivitiesActivity activity, long campaignId, int nextIndex, String campaignStatus, String campaignName, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.campaignId = campaignId;
        this.nextIndex = nextIndex;
        this.campaignStatus = campaignStatus;
        this.campaignName = campaignName;
    }

    @Override
    public final void run() {
        // Mode 0 and every other value run the same steps.
        switch (mode) {
            case 0:
                ActivitiesActivity activity = this.activity;
                activity.pendingRunnable = null;
                // The runnable may fire after the activity has begun closing. An activity that is
                // already finishing or destroyed launches nothing, although pendingRunnable has
                // still been cleared above.
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    Intent targetIntent = new Intent(activity, CampaignLeadsActivity.class);
                    targetIntent.addFlags(872415232);
                    targetIntent.putExtra("campaign_id", campaignId);
                    targetIntent.putExtra("extra_auto_dial_next_index", nextIndex);
                    targetIntent.putExtra("campaign_status", campaignStatus);
                    String str = this.campaignName;
                    // campaign_name is added only when it is non-null, so the receiver finds the
                    // extra missing rather than holding a null string for an unnamed campaign.
                    if (str != null) {
                        targetIntent.putExtra("campaign_name", str);
                    }
                    activity.startActivity(targetIntent);
                    activity.finish();
                }
                break;
            default:
                ActivitiesActivity activity2 = this.activity;
                activity2.pendingRunnable = null;
                if (!activity2.isFinishing() && !activity2.isDestroyed()) {
                    Intent targetIntent2 = new Intent(activity2, CampaignLeadsActivity.class);
                    targetIntent2.addFlags(872415232);
                    targetIntent2.putExtra("campaign_id", campaignId);
                    targetIntent2.putExtra("extra_auto_dial_next_index", nextIndex);
                    targetIntent2.putExtra("campaign_status", campaignStatus);
                    String str2 = this.campaignName;
                    if (str2 != null) {
                        targetIntent2.putExtra("campaign_name", str2);
                    }
                    activity2.startActivity(targetIntent2);
                    activity2.finish();
                }
                break;
        }
    }
}
