package com.quadetec.mobilego.presentation.ui.screens.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.widget.TextView;

import app.di2.ActivityComponentImpl;
import app.prefs2.AppPreferences;

import com.quadetec.mobilego.LauncherApplication;
import com.quadetec.mobilego.PermissionPrompt;
import com.quadetec.mobilego.R;
import com.quadetec.mobilego.Session;
import com.quadetec.mobilego.presentation.ui.screens.dashboard.DashboardActivity;
import com.quadetec.mobilego.presentation.ui.screens.splash.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The setup after an update, opened by the start: grant what the new version needs, then go on to the app. */
@RunWith(RobolectricTestRunner.class)
@Config(application = LauncherApplication.class)
public class PostUpdateSetupTest {

    @Test
    public void continuesOnlyOnceEverythingIsGranted() throws Exception {
        // A signed-in agent whose install was last set up under an older version: the start opens the setup.
        Session.logIn();
        ((AppPreferences) ((ActivityComponentImpl) ((LauncherApplication) RuntimeEnvironment.getApplication()).generatedComponent()).appPreferencesProvider.get())
                .getPrefs().edit().putString("last_post_update_setup_version", "2.4.35").commit();
        Intent open = Session.awaitStarted(Robolectric.buildActivity(SplashActivity.class).setup().get());
        assertEquals(PostUpdateSetupActivity.class.getName(), open.getComponent().getClassName());
        PostUpdateSetupActivity screen = Robolectric.buildActivity(PostUpdateSetupActivity.class, open).setup().get();
        screen.findViewById(R.id.btnContinue).performClick();
        assertNull(shadowOf(screen).getNextStartedActivity());

        screen.findViewById(R.id.btnGrantPermissions).performClick();
        assertNotNull(PermissionPrompt.grantLast(screen));
        assertEquals("Permissions: all granted", ((TextView) screen.findViewById(R.id.tvPermissionsStatus)).getText().toString());
        screen.findViewById(R.id.btnBatterySettings).performClick();
        shadowOf((PowerManager) screen.getSystemService(Context.POWER_SERVICE)).setIgnoringBatteryOptimizations(screen.getPackageName(), true);
        shadowOf(screen).clearNextStartedActivities();

        screen.findViewById(R.id.btnContinue).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("2.4.36", screen.appPreferences.getPrefs().getString("last_post_update_setup_version", null));
        // The splash started again goes straight on to the dashboard.
        Intent route = Session.awaitStarted(Robolectric.buildActivity(SplashActivity.class, next).setup().get());
        assertEquals(DashboardActivity.class.getName(), route.getComponent().getClassName());
    }
}
