package com.quadetec.mobilego.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import app.recording.PusherEventHandler;

import com.pusher.client.channel.PusherEvent;
import com.quadetec.mobilego.LauncherApplication;
import com.quadetec.mobilego.Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Events that the Pusher channel hands the signed-in app (the server's side is played here). */
@RunWith(RobolectricTestRunner.class)
@Config(application = LauncherApplication.class)
public class PusherServiceTest {

    @Test
    public void callCreatedOnTheWebAsksTheQueueToCheckNow() throws Exception {
        Session.logIn();
        PusherService service = Robolectric.buildService(PusherService.class).create().get();
        new PusherEventHandler(service, 1).onEvent(new PusherEvent("sim-call.created", "device.x", null,
                "{\"call_id\":42,\"phone_number\":\"+15550100\",\"lead_name\":\"Ann\",\"source\":\"web\"}"));
        Intent queue = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertNotNull(queue);
        assertEquals(CallQueueService.class.getName(), queue.getComponent().getClassName());
        assertEquals("com.quadetec.mobilego.CallQueueService.CHECK_NOW", queue.getAction());
        assertEquals(42L, queue.getLongExtra("extra_immediate_call_id", 0));
        assertEquals("Ann", queue.getStringExtra("extra_immediate_lead_name"));
    }

    @Test
    public void breakNoticeForThisUserShowsOnTheDashboard() throws Exception {
        Robolectric.buildActivity(com.quadetec.mobilego.presentation.ui.screens.dashboard.DashboardActivity.class, Session.logIn()).setup();
        PusherService service = Robolectric.buildService(PusherService.class).create().get();
        new PusherEventHandler(service, 2).onEvent(new PusherEvent("calling.notification", "calling-notifications", null,
                "{\"type\":\"break_denied\",\"data\":{\"user_id\":1,\"message\":\" Break denied: peak hour \"}}"));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        android.app.Dialog shown = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertNotNull("the dashboard showed nothing", shown);
        assertEquals("Break denied: peak hour", ((TextView) shown.findViewById(android.R.id.message)).getText().toString());
    }
}
