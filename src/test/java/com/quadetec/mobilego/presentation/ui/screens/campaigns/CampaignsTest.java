package com.quadetec.mobilego.presentation.ui.screens.campaigns;

import static com.quadetec.mobilego.Screens.await;
import static com.quadetec.mobilego.Screens.awaitShown;
import static com.quadetec.mobilego.Screens.awaitStartedMatching;
import static com.quadetec.mobilego.Screens.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.quadetec.mobilego.LauncherApplication;
import com.quadetec.mobilego.R;
import com.quadetec.mobilego.Session;
import com.quadetec.mobilego.presentation.ui.screens.activities.ActivitiesActivity;
import com.quadetec.mobilego.presentation.ui.screens.calls.CallQueueActivity;
import com.quadetec.mobilego.presentation.ui.screens.dashboard.DashboardActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Campaigns from the dashboard drawer: the list, one campaign's leads, calling them, a lead's follow-up. */
@RunWith(RobolectricTestRunner.class)
@Config(application = LauncherApplication.class)
public class CampaignsTest {

    static DashboardActivity dash;

    /** Logs in (clocking in first when asked), opens the drawer's campaign list and taps the campaign. */
    static CampaignLeadsActivity openCampaign(boolean clockIn) throws Exception {
        dash = Robolectric.buildActivity(DashboardActivity.class, Session.logIn()).setup().get();
        if (clockIn) {
            dash.binding.cardControlPanelStart.performClick();
            await("clocked in", () -> dash.binding.cardControlPanelEnd.getVisibility() == View.VISIBLE);
        }
        dash.binding.navigationView.getMenu().performIdentifierAction(R.id.nav_campaigns, 0);
        CampaignListActivity list = (CampaignListActivity) start(started(CampaignListActivity.class));
        awaitShown(list, "Spring Renewals");
        list.binding.recyclerViewCampaigns.findViewHolderForAdapterPosition(0).itemView.performClick();
        CampaignLeadsActivity leads = (CampaignLeadsActivity) start(started(CampaignLeadsActivity.class));
        awaitShown(leads, "Asha Rao");
        return leads;
    }

    static Intent started(Class<?> cls) throws InterruptedException {
        Intent next = awaitStartedMatching(i -> i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName()));
        assertNotNull(cls.getSimpleName() + " was not started", next);
        return next;
    }

    /** Sends a request to the server stand-in as the signed-in agent (as the company's web app would) and returns the reply's data. */
    static JsonElement web(app.prefs2.AppPreferences prefs, String method, String path, String json) throws Exception {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(LauncherApplication.serverUrl + "api/sim-calling/" + path).openConnection();
        c.setRequestMethod(method);
        c.setRequestProperty("Authorization", "Bearer " + prefs.getAuthToken());
        if (json != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            c.getOutputStream().write(json.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        }
        try (java.io.InputStream in = c.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8)).getAsJsonObject().get("data");
        }
    }

    @Test
    public void campaignOpensItsLeadsAndALeadGetsAFollowUp() throws Exception {
        CampaignLeadsActivity leads = openCampaign(false);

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
        // The server holds the time as the follow-up's time and the note as its note (as the web app sees them).
        com.google.gson.JsonObject asha = web(leads.appPreferences, "GET", "campaigns/" + leads.getCampaignId() + "/leads", null).getAsJsonArray().get(0).getAsJsonObject();
        assertEquals("Call after lunch", asha.get("notes").getAsString());
        assertTrue(asha.get("next_followup_at").getAsString(), asha.get("next_followup_at").getAsString().matches("\\d{4}-\\d\\d-\\d\\dT\\d\\d:\\d\\d:\\d\\dZ"));
        // The alert centre lists it among the campaign retries (LEAD-09).
        dash.binding.navigationView.getMenu().performIdentifierAction(R.id.nav_alerts, 0);
        com.quadetec.mobilego.presentation.ui.screens.alerts.AlertActivity alerts = (com.quadetec.mobilego.presentation.ui.screens.alerts.AlertActivity)
                start(started(com.quadetec.mobilego.presentation.ui.screens.alerts.AlertActivity.class));
        await("Asha's retry listed", () -> {
            for (int i = 0; i < alerts.binding.recyclerView.getChildCount(); i++) {
                View row = alerts.binding.recyclerView.getChildAt(i);
                if (com.quadetec.mobilego.Screens.shows(row, "Asha Rao") && com.quadetec.mobilego.Screens.shows(row, "Retry in")) return true;
            }
            return false;
        });
    }

    /** LEAD-08: a lead's call button asks the server for the call, then the queue screen dials it. */
    @Test
    public void callButtonAsksTheServerForTheCallAndDialsIt() throws Exception {
        CampaignLeadsActivity leads = openCampaign(false);
        awaitShown(leads, "Vikram Shah");
        leads.binding.recyclerViewLeads.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.btnCall).performClick();

        Intent dial = started(CallQueueActivity.class);
        assertEquals("+919800000002", dial.getStringExtra("extra_auto_dial_number"));
        assertTrue(dial.getLongExtra("extra_sim_call_id", -1L) > 0);
        assertFalse("a single call starts no auto-dial run", dial.hasExtra("extra_campaign_auto_dial_campaign_id"));
        // The server now holds the lead as being worked.
        leads.getCallViewModel().getCampaignLeads(leads.getCampaignId());
        awaitShown(leads, "In progress");

        // Ended, the call waits for its disposition under the lead's name; opened from the pending
        // list, its form offers the follow-up for the lead's entry in the campaign (QUEUE-10).
        endCall(dial);
        await("call's end reported", () -> LauncherApplication.server.routes.contains("POST calls/status"));
        com.quadetec.mobilego.presentation.ui.screens.calls.PendingDispositionsActivity pending = (com.quadetec.mobilego.presentation.ui.screens.calls.PendingDispositionsActivity)
                start(new Intent(leads, com.quadetec.mobilego.presentation.ui.screens.calls.PendingDispositionsActivity.class));
        awaitShown(pending, "Vikram Shah");
        int row = 0;
        while (!"Vikram Shah".equals(((com.quadetec.mobilego.data.remote.models.response.PendingDispositionInfo) pending.adapter.getCurrentList().get(row)).getLeadName())) row++;
        pending.binding.recyclerView.findViewHolderForAdapterPosition(row).itemView.performClick();
        Intent form = awaitStartedMatching(i -> i.getComponent() != null && i.getComponent().getClassName().endsWith("DispositionActivity") && i.hasExtra("extra_campaign_lead_id"));
        assertNotNull("the form has no campaign lead", form);
        long vikram = web(leads.appPreferences, "GET", "campaigns/" + leads.getCampaignId() + "/leads", null).getAsJsonArray().get(1).getAsJsonObject().get("campaign_lead_id").getAsLong();
        assertEquals(vikram, form.getLongExtra("extra_campaign_lead_id", -1L));
        com.quadetec.mobilego.presentation.ui.screens.calls.DispositionActivity disposition = (com.quadetec.mobilego.presentation.ui.screens.calls.DispositionActivity) start(form);
        disposition.findViewById(R.id.btnScheduleFollowUp).performClick();
        await("follow-up offered", () -> disposition.getSupportFragmentManager().findFragmentByTag("ScheduleFollowUpDialog") != null);
        // Scheduling it stores the time on the lead, and the form says so and gives the button back.
        ((DialogFragment) disposition.getSupportFragmentManager().findFragmentByTag("ScheduleFollowUpDialog")).requireView().findViewById(R.id.btnSchedule).performClick();
        await("follow-up result shown", () -> "Follow-up initiated".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        assertFalse(web(leads.appPreferences, "GET", "campaigns/" + leads.getCampaignId() + "/leads", null).getAsJsonArray().get(1).getAsJsonObject().get("next_followup_at").isJsonNull());
        assertTrue(disposition.findViewById(R.id.btnScheduleFollowUp).isEnabled());
    }

    /**
     * LEAD-08 auto-dial and ACT-02: clocked in, an active campaign dials its first lead; after the
     * call the activities screen waits for the web disposition, then reopens the campaign at the
     * next index, which dials the next lead.
     */
    @Test
    public void clockedInTheCampaignDialsItsLeadsOneAfterAnotherOnceTheWebDispositionIsIn() throws Exception {
        CampaignLeadsActivity leads = openCampaign(true);
        Intent first = started(CallQueueActivity.class);
        assertEquals("+919800000001", first.getStringExtra("extra_auto_dial_number"));
        long campaignId = first.getLongExtra("extra_campaign_auto_dial_campaign_id", -1L);
        assertEquals(leads.getCampaignId(), campaignId);

        start(playCall(first));
        assertEquals("the call's end stores where the run goes on", campaignId, leads.appPreferences.getAutoDialResumeCampaignId());
        // Nothing goes on while the server waits for dispositions.
        assertEquals(null, awaitStartedWithin(CampaignLeadsActivity.class, 30));

        // The company's web app records the dispositions the server waits for.
        for (JsonElement pending : web(leads.appPreferences, "GET", "queue/pending", null).getAsJsonObject().getAsJsonArray("pending_dispositions")) {
            web(leads.appPreferences, "POST", "disposition/submit", "{\"sim_call_id\":" + pending.getAsJsonObject().get("sim_call_id")
                    + ",\"disposition_form_id\":1,\"form_data\":{\"primary_disposition\":\"Interested\"}}");
        }
        Intent again = started(CampaignLeadsActivity.class);
        assertEquals(1, again.getIntExtra("extra_auto_dial_next_index", -1));
        assertEquals(campaignId, again.getLongExtra("campaign_id", -1L));
        start(again);
        Intent second = started(CallQueueActivity.class);
        assertEquals("+919800000002", second.getStringExtra("extra_auto_dial_number"));
        assertEquals(campaignId, second.getLongExtra("extra_campaign_auto_dial_campaign_id", -1L));
        // A later session update does not start the run over from the first lead.
        assertEquals(null, awaitStartedWithin(CallQueueActivity.class, 10));
        assertEquals("the resumed run spent its stored point", -1L, leads.appPreferences.getAutoDialResumeCampaignId());
        assertEquals(2, LauncherApplication.server.routes.stream().filter(r -> r.startsWith("POST calls/initiate")).count());
    }

    /**
     * Starts the queue screen's dial and plays the call through the recording monitor it starts
     * (off-hook, then idle); returns the activities screen that the call's end opens.
     */
    static Intent playCall(Intent dial) throws Exception {
        endCall(dial);
        return started(ActivitiesActivity.class);
    }

    /** Starts the queue screen's dial and plays the call (off-hook, then idle) through the monitor it starts. */
    static void endCall(Intent dial) throws Exception {
        com.quadetec.mobilego.presentation.ui.screens.calls.CallQueueTest.grantPermissions();
        CallQueueActivity queue = (CallQueueActivity) start(dial);
        Intent monitor = org.robolectric.Shadows.shadowOf(queue).getNextStartedService();
        com.quadetec.mobilego.service.CallRecordingMonitorService service = Robolectric.buildService(com.quadetec.mobilego.service.CallRecordingMonitorService.class, monitor).create().startCommand(0, 1).get();
        org.robolectric.shadows.ShadowTelephonyManager phone = org.robolectric.Shadows.shadowOf(service.getSystemService(android.telephony.TelephonyManager.class));
        phone.setCallState(android.telephony.TelephonyManager.CALL_STATE_OFFHOOK);
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5));
        phone.setCallState(android.telephony.TelephonyManager.CALL_STATE_IDLE);
    }

    /**
     * LEAD-08 after a break: a campaign call's end stores where the run goes on; a break taken
     * then and ended on the break screen reopens the run at the next lead, once.
     */
    @Test
    public void endingABreakReopensTheStoredCampaignRun() throws Exception {
        CampaignLeadsActivity leads = openCampaign(true);
        playCall(started(CallQueueActivity.class));
        dash.binding.btnDashboardBreak.performClick();
        await("on break", () -> dash.appPreferences.isOnBreak());

        dash.binding.bottomNav.setSelectedItemId(R.id.bottom_nav_breaks);
        com.quadetec.mobilego.presentation.ui.screens.breaks.BreakManagementActivity breaks =
                (com.quadetec.mobilego.presentation.ui.screens.breaks.BreakManagementActivity) start(started(com.quadetec.mobilego.presentation.ui.screens.breaks.BreakManagementActivity.class));
        await("end offered", () -> breaks.binding.btnEndBreak.isEnabled() && breaks.binding.btnEndBreak.isShown());
        breaks.binding.btnEndBreak.performClick();
        Intent resumed = started(CampaignLeadsActivity.class);
        assertEquals(leads.getCampaignId(), resumed.getLongExtra("campaign_id", -1L));
        assertEquals(1, resumed.getIntExtra("extra_auto_dial_next_index", -1));
        assertEquals("active", resumed.getStringExtra("campaign_status"));
        assertEquals(-1L, dash.appPreferences.getAutoDialResumeCampaignId());
    }

    /**
     * LEAD-10: the agent's campaign queue (nothing in the app opens it; started as the harness's
     * -Dactivity does): its leads, a repost of a worked lead (a waiting one is refused), the
     * recordings waiting to upload.
     */
    @Test
    public void agentQueueRepostsAWorkedLeadAndCountsWaitingRecordings() throws Exception {
        Session.logIn();
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        CampaignQueueActivity queue = Robolectric.buildActivity(CampaignQueueActivity.class, new Intent(app, CampaignQueueActivity.class)).setup().get();
        awaitShown(queue, "Vikram Shah");
        awaitShown(queue, "Spring Renewals");
        androidx.recyclerview.widget.RecyclerView list = queue.binding.recyclerView;
        app.dashboard.AgentQueueLeadItem asha = (app.dashboard.AgentQueueLeadItem) ((app.weldeto.LeadAdapter) list.getAdapter()).getCurrentList().get(0);

        await("repost offered", () -> list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.btnRepost).isShown());
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.btnRepost).performClick();
        await("waiting lead refused", () -> "Lead is still waiting in the queue".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));

        // The company's web app records a call outcome on Asha's campaign lead.
        web(queue.appPreferences, "POST", "campaigns/leads/" + asha.id + "/update", "{\"status\":\"in_progress\"}");
        queue.loadQueue(false);
        awaitShown(queue, "IN PROGRESS");
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btnRepost).performClick();
        await("reposted", () -> "Lead reposted to queue".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        await("back in the queue", () -> !com.quadetec.mobilego.Screens.shows(queue.getWindow().getDecorView(), "IN PROGRESS"));

        // A recording kept for a later upload shows on the card, which opens the upload queue.
        app.calllog.CallRepository calls = (app.calllog.CallRepository) ((app.di2.ActivityComponentImpl) ((LauncherApplication) app).generatedComponent()).callRepositoryProvider.get();
        java.io.File file = new java.io.File(app.getCacheDir(), "call_77.m4a");
        java.nio.file.Files.write(file.toPath(), new byte[4000]);
        kotlinx.coroutines.BuildersKt.runBlocking(kotlinx.coroutines.Dispatchers.getIO(), (scope, c) -> calls.enqueuePendingUpload(77L, "mobile_call_log", file, null, null, null, c));
        awaitShown(queue, "1 recording waiting to upload");
        queue.binding.cardPendingRecordings.performClick();
        started(ZalraNorDetailActivity.class);
    }

    static Intent awaitStartedWithin(Class<?> cls, int steps) throws InterruptedException {
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        for (int i = 0; i < steps; i++) {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
            for (Intent next; (next = org.robolectric.Shadows.shadowOf(app).getNextStartedActivity()) != null; ) {
                if (next.getComponent() != null && next.getComponent().getClassName().equals(cls.getName())) return next;
            }
            Thread.sleep(150);
        }
        return null;
    }
}
