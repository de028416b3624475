package com.quadetec.mobilego.presentation.ui.screens.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.quadetec.mobilego.LauncherApplication;
import com.quadetec.mobilego.presentation.ui.screens.auth.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The launch route: on a fresh install (no session saved) the splash screen opens the login screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = LauncherApplication.class)
public class SplashRouteTest {

    @Test
    public void freshInstallRoutesToLogin() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = null;
        for (int i = 0; i < 100 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
            next = shadowOf(splash).getNextStartedActivity();
            if (next == null) Thread.sleep(150);
        }
        assertNotNull("the splash screen routed nowhere", next);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }
}
