package com.quadetec.mobilego.presentation.ui.screens.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.quadetec.mobilego.LauncherApplication;
import com.quadetec.mobilego.PermissionPrompt;
import com.quadetec.mobilego.R;
import com.quadetec.mobilego.Session;
import com.quadetec.mobilego.presentation.ui.screens.auth.LoginActivity;
import com.quadetec.mobilego.presentation.ui.screens.onboarding.OnboardingPermissionsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The launch route: on a fresh install the splash screen opens onboarding; once the agent has
 * granted the permissions and finished it, the splash (started again) opens the login screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = LauncherApplication.class)
public class SplashRouteTest {

    @Test
    public void freshInstallGoesThroughOnboardingToLogin() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = Session.awaitStarted(splash);
        assertNotNull("the splash screen routed nowhere", next);
        assertEquals(OnboardingPermissionsActivity.class.getName(), next.getComponent().getClassName());

        OnboardingPermissionsActivity onboarding = Robolectric.buildActivity(OnboardingPermissionsActivity.class, next).setup().get();
        onboarding.findViewById(R.id.btnGrantPermissions).performClick();
        assertNotNull(PermissionPrompt.grantLast(onboarding));
        onboarding.findViewById(R.id.btnFinishOnboarding).performClick();
        SplashActivity again = Robolectric.buildActivity(SplashActivity.class, shadowOf(onboarding).getNextStartedActivity()).setup().get();
        next = Session.awaitStarted(again);
        assertNotNull("the splash screen routed nowhere", next);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }
}
