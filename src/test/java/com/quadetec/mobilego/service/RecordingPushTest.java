package com.quadetec.mobilego.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.google.firebase.messaging.RemoteMessage;
import com.quadetec.mobilego.LauncherApplication;
import com.quadetec.mobilego.Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A recording-queue push (FCM's server can't be had; the message is handed to the app's service). */
@RunWith(RobolectricTestRunner.class)
@Config(application = LauncherApplication.class)
public class RecordingPushTest {

    @Test
    public void confirmedRecordingIsAnnouncedAndTheQueueRefreshed() throws Exception {
        Session.logIn();
        RecordingFirebaseMessagingService service = Robolectric.buildService(RecordingFirebaseMessagingService.class).create().get();
        service.onMessageReceived(new RemoteMessage.Builder("server@fcm").addData("type", "recording_confirmed")
                .addData("mobile_call_log_id", "7").addData("trace_id", "t1").build());
        Intent confirmed = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .filter(i -> "com.quadetec.mobilego.RECORDING_UPLOAD_CONFIRMED".equals(i.getAction())).findFirst().orElse(null);
        assertNotNull(confirmed);
        assertEquals(7L, confirmed.getLongExtra("confirmed_mobile_call_log_id", 0));
        for (int i = 0; i < 100 && !LauncherApplication.server.routes.contains("GET calls/recordings/missing"); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
            Thread.sleep(150);
        }
        assertTrue(LauncherApplication.server.routes.toString(), LauncherApplication.server.routes.contains("GET calls/recordings/missing"));
    }
}
