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
import com.quadetec.mobilego.presentation.ui.screens.calls.CallQueueTest;
import com.quadetec.mobilego.presentation.ui.screens.calls.DispositionActivity;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/** The activity timeline from the dashboard drawer. */
@RunWith(RobolectricTestRunner.class)
@Config(application = LauncherApplication.class)
public class ActivitiesTest {

    /** ACT-01: the timeline lists the seeds and the calls the agent made (calls/initiate, calls/log). */
    @Test
    public void drawerActivitiesShowsTheAgentsCalls() throws Exception {
        com.quadetec.mobilego.presentation.ui.screens.dashboard.DashboardActivity dashboard = org.robolectric.Robolectric.buildActivity(
                com.quadetec.mobilego.presentation.ui.screens.dashboard.DashboardActivity.class, Session.logIn()).setup().get();
        app.calllog.CallRepository calls = dashboard.callRepository;
        // A SIM call to Vikram Shah's queued request, and a phone call to the contact Ravi Kumar.
        Object initiated = kotlinx.coroutines.BuildersKt.runBlocking(kotlinx.coroutines.Dispatchers.getIO(),
                (scope, c) -> calls.initiateCall("+919811122233", null, null, null, null, null, null, null, c));
        long simCallId = ((com.quadetec.mobilego.data.remote.models.response.CallResponse) ((com.quadetec.mobilego.util.TaggedObjectPayload) initiated).getValue()).getId();
        kotlinx.coroutines.BuildersKt.runBlocking(kotlinx.coroutines.Dispatchers.getIO(), (scope, c) -> calls.logCall("+919800000002", "outgoing", "mobile", 30, null, c));
        dashboard.binding.navigationView.getMenu().performIdentifierAction(R.id.nav_activities, 0);
        ActivitiesActivity activities = (ActivitiesActivity) com.quadetec.mobilego.Screens.start(Session.awaitStarted(dashboard));
        awaitShown(activities, "Ravi Kumar");
        await("the SIM call is listed with its number, name and time", () -> ((java.util.List<?>) ((app.activities.MixedListAdapter)
                activities.binding.recyclerViewActivities.getAdapter()).items).stream().anyMatch(row -> row instanceof app.activities.ContactItem
                && ((app.activities.ContactItem) row).group.activities.stream().anyMatch(a -> Long.valueOf(simCallId).equals(a.getSimCallId())
                && "Vikram Shah".equals(a.getLeadName()) && "+919811122233".equals(a.getLeadPhone()) && a.getCreatedAt() != null)));
    }

    /**
     * ACT-02, opening the disposition: a call handed over with extra_open_disposition_* opens its
     * disposition form for that campaign lead (nothing in the app starts the screen with these
     * extras yet; the campaign run that goes on after the web disposition is CampaignsTest's).
     */
    @Test
    public void handedOverCallOpensItsDisposition() throws Exception {
        Session.logIn();
        // A call the server still waits a disposition for: the pending list's first row.
        com.quadetec.mobilego.presentation.ui.screens.calls.PendingDispositionsActivity pending = org.robolectric.Robolectric.buildActivity(
                com.quadetec.mobilego.presentation.ui.screens.calls.PendingDispositionsActivity.class).setup().get();
        androidx.recyclerview.widget.RecyclerView rows = pending.findViewById(R.id.recyclerView);
        CallQueueTest.waitFor(() -> rows.getChildCount() == 2);
        long simCallId = ((com.quadetec.mobilego.data.remote.models.response.PendingDispositionInfo) pending.adapter.getCurrentList().get(0)).getSimCallId();
        // The app reopens a pending disposition by itself; the handed-over call comes after that.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        while (org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) { }
        Intent open = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), ActivitiesActivity.class)
                .putExtra("extra_open_disposition_sim_call_id", simCallId)
                .putExtra("extra_open_disposition_campaign_id", 7L)
                .putExtra("extra_open_disposition_campaign_lead_id", 8L)
                .putExtra("extra_open_disposition_phone_number", " +919800000001 ");
        org.robolectric.Robolectric.buildActivity(ActivitiesActivity.class, open).setup();
        Intent form = com.quadetec.mobilego.Screens.awaitStartedMatching(i -> i.getComponent() != null
                && i.getComponent().getClassName().endsWith("DispositionActivity"));
        assertNotNull("no disposition opened", form);
        assertEquals(simCallId, form.getLongExtra("extra_sim_call_id", -1L));
        assertEquals(8L, form.getLongExtra("extra_campaign_lead_id", -1L));
        assertEquals("+919800000001", form.getStringExtra("extra_phone_number"));
        // QUEUE-10: the form's follow-up button schedules a follow-up for the campaign lead.
        DispositionActivity disposition = (DispositionActivity) com.quadetec.mobilego.Screens.start(form);
        View followUp = disposition.findViewById(R.id.btnScheduleFollowUp);
        CallQueueTest.waitFor(() -> followUp.getVisibility() == View.VISIBLE);
        assertEquals(disposition.getString(R.string.follow_up), ((android.widget.TextView) followUp).getText().toString());
        followUp.performClick();
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        androidx.fragment.app.DialogFragment dialog = (androidx.fragment.app.DialogFragment)
                disposition.getSupportFragmentManager().findFragmentByTag("ScheduleFollowUpDialog");
        assertNotNull("no follow-up dialog", dialog);
        dialog.requireView().findViewById(R.id.btnSchedule).performClick();
        CallQueueTest.waitFor(() -> LauncherApplication.server.routes.contains("POST campaigns/leads/8/schedule-follow-up"));
        // The server has no campaign lead 8: the form says the follow-up failed.
        CallQueueTest.waitFor(() -> org.robolectric.shadows.ShadowToast.showedToast("Schedule follow-up failed"));
    }
}
