package com.quadetec.mobilego.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;

import app.prefs2.AppPreferences;
import app.di2.ActivityComponentImpl;

import com.quadetec.mobilego.LauncherApplication;
import com.quadetec.mobilego.Session;
import com.quadetec.mobilego.presentation.ui.screens.auth.LoginActivity;
import com.quadetec.mobilego.presentation.ui.screens.splash.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Signed in, the app takes the dialer feature flags and the retention period from the server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = LauncherApplication.class)
public class DialerConfigSyncTest {

    @Test
    public void signedInLaunchSyncsFlagsAndRetention() throws Exception {
        // The login screen closes once the agent is in, as it does on a device.
        org.robolectric.android.controller.ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
        Session.logIn(login);
        login.pause().stop().destroy();
        LauncherApplication app = (LauncherApplication) RuntimeEnvironment.getApplication();
        SharedPreferences prefs = ((AppPreferences) ((ActivityComponentImpl) app.generatedComponent()).appPreferencesProvider.get()).getPrefs();
        // In the background, past the foreground sync's 3 s throttle.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        long before = app.dialerConfigSync.getLastForcedSyncMillis();
        org.robolectric.android.controller.ActivityController<SplashActivity> screen = Robolectric.buildActivity(SplashActivity.class).setup();
        for (int i = 0; i < 100 && (!prefs.contains("agent_retention_days") || app.dialerConfigSync.getLastForcedSyncMillis() == before); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
            Thread.sleep(150);
        }
        assertEquals(90, prefs.getInt("agent_retention_days", 0));
        assertTrue(prefs.getBoolean("recording_mandatory", false));
        // With a screen in front again, the process lifecycle's observer ran the foreground sync and keeps the masking poll.
        assertTrue("no foreground sync", app.dialerConfigSync.getLastForcedSyncMillis() > before);
        assertTrue("no masking poll", app.job != null && app.job.isActive());
        // In the background the poll stops.
        screen.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals(null, app.job);
    }
}
