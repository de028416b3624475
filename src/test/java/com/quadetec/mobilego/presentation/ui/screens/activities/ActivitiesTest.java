package com.quadetec.mobilego.presentation.ui.screens.activities;

import static com.quadetec.mobilego.Screens.await;
import static com.quadetec.mobilego.Screens.awaitShown;
import static com.quadetec.mobilego.Screens.openFromDrawer;
import static com.quadetec.mobilego.Screens.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.quadetec.mobilego.LauncherApplication;
import com.quadetec.mobilego.R;
import com.quadetec.mobilego.Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/** The activity timeline from the dashboard drawer. */
@RunWith(RobolectricTestRunner.class)
@Config(application = LauncherApplication.class)
public class ActivitiesTest {

    @Test
    public void drawerActivitiesShowsTheAgentsCalls() throws Exception {
        ActivitiesActivity activities = (ActivitiesActivity) openFromDrawer(R.id.nav_activities);
        awaitShown(activities, "Asha Rao");
    }

    /**
     * ACT-02, opening the disposition: a call handed over with extra_open_disposition_* opens its
     * disposition form for that campaign lead (nothing in the app starts the screen with these
     * extras yet; the campaign run that goes on after the web disposition is CampaignsTest's).
     */
    @Test
    public void handedOverCallOpensItsDisposition() throws Exception {
        Session.logIn();
        Intent open = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), ActivitiesActivity.class)
                .putExtra("extra_open_disposition_sim_call_id", 4242L)
                .putExtra("extra_open_disposition_campaign_id", 7L)
                .putExtra("extra_open_disposition_campaign_lead_id", 8L)
                .putExtra("extra_open_disposition_phone_number", " +919800000001 ");
        org.robolectric.Robolectric.buildActivity(ActivitiesActivity.class, open).setup();
        Intent form = com.quadetec.mobilego.Screens.awaitStartedMatching(i -> i.getComponent() != null
                && i.getComponent().getClassName().endsWith("DispositionActivity"));
        assertNotNull("no disposition opened", form);
        assertEquals(4242L, form.getLongExtra("extra_sim_call_id", -1L));
        assertEquals(8L, form.getLongExtra("extra_campaign_lead_id", -1L));
        assertEquals("+919800000001", form.getStringExtra("extra_phone_number"));
    }
}
