package com.quadetec.mobilego.service;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.quadetec.mobilego.LauncherApplication;
import com.quadetec.mobilego.Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The heartbeat service reports the device to the server while an agent is signed in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = LauncherApplication.class)
public class HeartbeatServiceTest {

    @Test
    public void signedInServiceSendsHeartbeats() throws Exception {
        Session.logIn();
        Robolectric.buildService(HeartbeatService.class).create().startCommand(0, 1);
        for (int i = 0; i < 100 && !LauncherApplication.server.routes.contains("POST device/heartbeat"); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
            Thread.sleep(150);
        }
        assertTrue(LauncherApplication.server.routes.toString(), LauncherApplication.server.routes.contains("POST device/heartbeat"));
    }
}
