package com.quadetec.mobilego.presentation.ui.screens.meetings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.quadetec.mobilego.LauncherApplication;
import com.quadetec.mobilego.R;
import com.quadetec.mobilego.Session;
import com.quadetec.mobilego.domain.models.OfflineMeetingListRow;
import com.quadetec.mobilego.presentation.ui.screens.calls.CallHistoryHubActivity;
import com.quadetec.mobilego.presentation.ui.screens.dashboard.DashboardActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Recording an offline meeting on the dashboard, uploading it with its details and finding it in
 * the meetings list, against the server stand-in. Robolectric's MediaRecorder shadow stands in
 * for the microphone; the test writes the audio the microphone would put in the recorder's file.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = LauncherApplication.class)
public class MeetingsTest {

    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
            Thread.sleep(150);
        }
    }

    @Test
    public void recordOnDashboardUploadAndListMeeting() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        DashboardActivity dash = Robolectric.buildActivity(DashboardActivity.class, Session.logIn()).setup().get();
        await(() -> dash.appPreferences.isFeatureEnabled("SolleTor"));

        dash.binding.btnStartStopRecord.performClick();
        assertNotNull("recording did not start", dash.mediaRecorder);
        File audio = dash.recordingFile;
        Files.write(audio.toPath(), new byte[4096]);
        dash.binding.btnStartStopRecord.performLongClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((TextView) sheet.findViewById(R.id.etDialogTitle)).setText("Site visit");
        sheet.findViewById(R.id.btnDialogUpload).performClick();
        await(() -> "Meeting uploaded".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Meeting uploaded", ShadowToast.getTextOfLatestToast());
        assertTrue("the uploaded file is kept", !audio.exists());

        dash.binding.navigationView.getMenu().performIdentifierAction(R.id.nav_call_history, 0);
        CallHistoryHubActivity hub = Robolectric.buildActivity(CallHistoryHubActivity.class, Session.awaitStarted(dash)).setup().get();
        hub.findViewById(R.id.btnHubSolleTor).performClick();
        Intent open = Session.awaitStarted(hub);
        SolleTorListActivity list = Robolectric.buildActivity(SolleTorListActivity.class, open).setup().get();
        await(() -> list.adapter.getItemCount() == 1);
        assertEquals(1, list.adapter.getItemCount());
        assertEquals("Site visit", ((OfflineMeetingListRow) list.adapter.items.get(0)).getTitle());
    }

    @Test
    public void recordLinkToACallAndUploadOnTheMeetingScreen() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        DashboardActivity dash = Robolectric.buildActivity(DashboardActivity.class, Session.logIn()).setup().get();
        dash.binding.navigationView.getMenu().performIdentifierAction(R.id.nav_call_history, 0);
        CallHistoryHubActivity hub = Robolectric.buildActivity(CallHistoryHubActivity.class, Session.awaitStarted(dash)).setup().get();
        hub.findViewById(R.id.btnHubSolleTor).performClick();
        org.robolectric.android.controller.ActivityController<SolleTorListActivity> listScreen =
                Robolectric.buildActivity(SolleTorListActivity.class, Session.awaitStarted(hub)).setup();
        SolleTorListActivity list = listScreen.get();
        list.binding.fabRecordOfflineMeeting.performClick();
        Intent record = Session.awaitStarted(list);
        assertEquals(OfflineMeetingActivity.class.getName(), record.getComponent().getClassName());

        OfflineMeetingActivity screen = Robolectric.buildActivity(OfflineMeetingActivity.class, record).setup().get();
        screen.findViewById(R.id.btnRecord).performClick();
        Files.write(screen.recordingFile.toPath(), new byte[2048]);
        screen.findViewById(R.id.btnStop).performClick();
        // Link the meeting to a call: the picker lists the agent's calls from the server.
        screen.findViewById(R.id.btnPickCall).performClick();
        await(() -> ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog);
        androidx.appcompat.app.AlertDialog pick = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("+919800000002 · #9001", pick.getListView().getAdapter().getItem(0).toString());
        pick.getListView().performItemClick(null, 0, 0);
        assertEquals("+919800000002", ((TextView) screen.findViewById(R.id.etPhone)).getText().toString());
        ((TextView) screen.findViewById(R.id.etTitle)).setText("Showroom visit");
        ((TextView) screen.findViewById(R.id.etNotes)).setText("Wants a demo");
        screen.findViewById(R.id.btnUpload).performClick();
        await(() -> "Uploaded".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Uploaded", ShadowToast.getTextOfLatestToast());

        // Back on the list: it reloads on resume.
        listScreen.pause().resume();
        await(() -> list.adapter.getItemCount() == 1);
        assertEquals(1, list.adapter.getItemCount());
        String stored = server(screen.getAppPreferences().getAuthToken(), "offline-meetings");
        assertTrue(stored, stored.contains("\"mobile_call_log_id\":\"9001\""));
        // MEET-03: the typed title and notes and the picked phone are stored.
        assertTrue(stored, stored.contains("\"title\":\"Showroom visit\",\"notes\":\"Wants a demo\",\"phone_number\":\"+919800000002\""));
    }

    public static android.widget.EditText findEditText(android.view.View view) {
        if (view instanceof android.widget.EditText) return (android.widget.EditText) view;
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                android.widget.EditText found = findEditText(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** GETs a path of the server stand-in as the signed-in agent and returns the reply. */
    static String server(String token, String path) throws Exception {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(LauncherApplication.serverUrl + "api/sim-calling/" + path).openConnection();
        c.setRequestProperty("Authorization", "Bearer " + token);
        try (java.io.InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        }
    }

    /** The offline-meetings list, reached as the user does: drawer "Call history", then "Offline meetings". */
    static SolleTorListActivity meetingsList(DashboardActivity dash) throws Exception {
        dash.binding.navigationView.getMenu().performIdentifierAction(R.id.nav_call_history, 0);
        CallHistoryHubActivity hub = Robolectric.buildActivity(CallHistoryHubActivity.class, Session.awaitStarted(dash)).setup().get();
        hub.findViewById(R.id.btnHubSolleTor).performClick();
        return Robolectric.buildActivity(SolleTorListActivity.class, Session.awaitStarted(hub)).setup().get();
    }

    @Test
    public void purgeDeletesLocalRecordingsOlderThanAWeek() throws Exception {
        Intent signedIn = Session.logIn();
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "offline_meetings");
        dir.mkdirs();
        File old = new File(dir, "offline_meeting_old.m4a");
        File fresh = new File(dir, "offline_meeting_new.m4a");
        Files.write(old.toPath(), new byte[1024]);
        Files.write(fresh.toPath(), new byte[1024]);
        old.setLastModified(System.currentTimeMillis() - java.util.concurrent.TimeUnit.DAYS.toMillis(10));

        SolleTorListActivity list = meetingsList(Robolectric.buildActivity(DashboardActivity.class, signedIn).setup().get());
        await(() -> list.adapter.getItemCount() == 2);
        shadowOf(list).clickMenuItem(R.id.action_purge_week);
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> list.adapter.getItemCount() == 1);
        assertEquals(1, list.adapter.getItemCount());
        assertTrue("the old recording is kept", !old.exists());
        assertTrue("the new recording was deleted", fresh.exists());
    }

    @Test
    public void dashboardRetriesAPendingMeetingUpload() throws Exception {
        Intent signedIn = Session.logIn();
        // A meeting whose upload failed earlier: its recording and its entry in the pending list.
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "offline_meetings");
        dir.mkdirs();
        File audio = new File(dir, "offline_meeting_1.m4a");
        Files.write(audio.toPath(), new byte[2048]);
        String entry = new org.json.JSONObject().put("path", audio.getAbsolutePath()).put("title", "Warehouse visit").put("duration", 30).toString();
        RuntimeEnvironment.getApplication().getSharedPreferences("offline_meetings", 0).edit().putString("pending", "[" + entry + "]").commit();

        DashboardActivity dash = Robolectric.buildActivity(DashboardActivity.class, signedIn).setup().get();
        await(() -> !audio.exists());
        assertTrue("the pending meeting was not uploaded", !audio.exists());
        await(() -> "[]".equals(dash.getSharedPreferences("offline_meetings", 0).getString("pending", null)));
        assertEquals("[]", dash.getSharedPreferences("offline_meetings", 0).getString("pending", null));
        assertTrue(server(dash.appPreferences.getAuthToken(), "offline-meetings").contains("Warehouse visit"));
    }
}
