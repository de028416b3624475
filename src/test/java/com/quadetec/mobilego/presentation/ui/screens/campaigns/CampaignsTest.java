package com.quadetec.mobilego.presentation.ui.screens.campaigns;

import static com.quadetec.mobilego.Screens.await;
import static com.quadetec.mobilego.Screens.awaitShown;
import static com.quadetec.mobilego.Screens.openFromDrawer;
import static com.quadetec.mobilego.Screens.start;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.quadetec.mobilego.LauncherApplication;
import com.quadetec.mobilego.R;
import com.quadetec.mobilego.Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Campaigns from the dashboard drawer: the list, one campaign's leads, a lead's follow-up. */
@RunWith(RobolectricTestRunner.class)
@Config(application = LauncherApplication.class)
public class CampaignsTest {

    @Test
    public void campaignOpensItsLeadsAndALeadGetsAFollowUp() throws Exception {
        CampaignListActivity list = (CampaignListActivity) openFromDrawer(R.id.nav_campaigns);
        awaitShown(list, "Spring Renewals");
        list.binding.recyclerViewCampaigns.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent next = Session.awaitStarted(list);
        assertNotNull("the campaign opened nothing", next);
        CampaignLeadsActivity leads = (CampaignLeadsActivity) start(next);
        awaitShown(leads, "Asha Rao");

        leads.binding.recyclerViewLeads.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btnFollowUp).performClick();
        DialogFragment dialog = null;
        for (int i = 0; i < 20 && dialog == null; i++) {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
            for (Fragment f : leads.getSupportFragmentManager().getFragments()) {
                if (f instanceof DialogFragment) dialog = (DialogFragment) f;
            }
        }
        assertNotNull("no follow-up dialog", dialog);
        View view = dialog.requireView();
        ((android.widget.EditText) view.findViewById(R.id.etFollowupNotes)).setText("Call after lunch");
        view.findViewById(R.id.btnSchedule).performClick();
        DialogFragment shown = dialog;
        await("follow-up saved", () -> !shown.isAdded());
        await("follow-up confirmed", () -> "Follow-up scheduled".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));

    }
}
