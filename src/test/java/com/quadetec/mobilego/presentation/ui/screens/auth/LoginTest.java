package com.quadetec.mobilego.presentation.ui.screens.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import app.prefs2.AppPreferences;

import com.quadetec.mobilego.LauncherApplication;
import com.quadetec.mobilego.Session;
import com.quadetec.mobilego.presentation.ui.screens.dashboard.DashboardActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowBiometricPrompt;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Logging in with email and password against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = LauncherApplication.class)
public class LoginTest {

    @Test
    public void passwordLoginSavesSessionAndOpensDashboard() throws Exception {
        Intent next = Session.logIn();
        assertNotNull("login went nowhere", next);
        assertEquals(DashboardActivity.class.getName(), next.getComponent().getClassName());
        AppPreferences prefs = Robolectric.buildActivity(LoginActivity.class).create().get().getAppPreferences();
        assertTrue(prefs.isLoggedIn());
        assertFalse(prefs.getAuthToken().isEmpty());
    }

    @Test
    public void wrongPasswordStaysOnLogin() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((TextView) login.binding.loginEmailField).setText(Session.EMAIL);
        ((TextView) login.binding.userEmailInput).setText("wrong");
        login.binding.submitButton.performClick();
        assertNull(Session.awaitStartedWithin(login, 20));
        assertFalse(login.getAppPreferences().isLoggedIn());
        assertTrue(login.binding.submitButton.isEnabled());
    }

    @Test
    public void fingerprintLogsInWithTheStoredCredentials() throws Exception {
        Session.logIn();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.binding.biometricButton.performClick();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        Intent next = Session.awaitStarted(login);
        assertNotNull("fingerprint login went nowhere", next);
        assertEquals(DashboardActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(Session.EMAIL, ((TextView) login.binding.loginEmailField).getText().toString());
    }
}
