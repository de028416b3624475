package com.quadetec.mobilego.presentation.ui.screens.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import app.prefs2.AppPreferences;

import com.quadetec.mobilego.LauncherApplication;
import com.quadetec.mobilego.Session;
import com.quadetec.mobilego.presentation.ui.screens.dashboard.DashboardActivity;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import androidx.work.WorkManager;

import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.quadetec.mobilego.QrCamera;
import com.quadetec.mobilego.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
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

    @Test
    public void qrLoginScansTheCodeAndOpensTheDashboard() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        QrCamera.install();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.binding.qrLoginButton.performClick();
        Intent scan = shadowOf(login).getNextStartedActivityForResult().intent;
        QrCodeScannerActivity scanner = Robolectric.buildActivity(QrCodeScannerActivity.class, scan).setup().get();
        DecoratedBarcodeView camera = scanner.findViewById(R.id.barcodeScanner);
        QrCamera.show(scanner, camera.getBarcodeView(), "{\"type\":\"login\",\"token\":\"1\"}");
        assertTrue("the scanner read no code", scanner.isFinishing());
        shadowOf(login).clearNextStartedActivities();
        shadowOf(login).receiveResult(scan, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        Intent next = Session.awaitStarted(login);
        assertNotNull("QR login went nowhere", next);
        assertEquals(DashboardActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(login.getAppPreferences().isLoggedIn());
    }

    @Test
    public void afterLoginTheDeviceProfileAndPreviousDayPunchAreSetUp() throws Exception {
        Session.logIn();
        AppPreferences prefs = Robolectric.buildActivity(LoginActivity.class).create().get().getAppPreferences();
        for (int i = 0; i < 100 && prefs.getPrefs().getString("profile_initials", null) == null; i++) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
            Thread.sleep(150);
        }
        assertEquals("DA", prefs.getPrefs().getString("profile_initials", null));
        assertFalse(prefs.requiresIxveZo());
        assertTrue(prefs.getDeviceId() > 0);
        assertNotEquals("login names the agent's device", "unknown", prefs.getDeviceIdentifier());
        assertFalse(WorkManager.getInstance(RuntimeEnvironment.getApplication())
                .getWorkInfosForUniqueWork("previous_day_punch").get().isEmpty());
    }

    @Test
    public void deviceRegistrationQrDoesNotLogIn() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.binding.qrLoginButton.performClick();
        Intent scan = shadowOf(login).getNextStartedActivityForResult().intent;
        shadowOf(login).receiveResult(scan, android.app.Activity.RESULT_OK,
                new Intent().putExtra("qr_code_data", "{\"type\":\"device_registration\",\"registration_code\":\"R-77\"}"));
        assertEquals(login.getString(R.string.sim_qr_wrong_type), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        shadowOf(login).clearNextStartedActivities();
        assertNull(Session.awaitStartedWithin(login, 10));
        assertFalse(login.getAppPreferences().isLoggedIn());
    }
}
