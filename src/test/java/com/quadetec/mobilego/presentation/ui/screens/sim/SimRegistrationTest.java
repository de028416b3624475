package com.quadetec.mobilego.presentation.ui.screens.sim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import app.di2.ActivityComponentImpl;
import app.prefs2.AppPreferences;

import com.quadetec.mobilego.LauncherApplication;
import com.quadetec.mobilego.R;
import com.quadetec.mobilego.Session;
import com.quadetec.mobilego.Sims;
import com.quadetec.mobilego.presentation.ui.screens.dashboard.DashboardActivity;
import com.quadetec.mobilego.presentation.ui.screens.splash.SplashActivity;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * SIM registration from the dashboard's SIM tile: the device's SIM (Robolectric's subscription
 * shadow) fills the form, registering it, the registered SIM shown on return with Verify and a SIM
 * change request, and the registered-SIM-absent gate (Verify of a number the server does not hold).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = LauncherApplication.class)
public class SimRegistrationTest {
    static final String NUMBER = "+919845022222";

    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(150);
        }
    }

    static AppPreferences prefs() {
        LauncherApplication app = (LauncherApplication) RuntimeEnvironment.getApplication();
        return (AppPreferences) ((ActivityComponentImpl) app.generatedComponent()).appPreferencesProvider.get();
    }

    @Before
    public void simInSlot() {
        shadowOf((Application) RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_PHONE_NUMBERS);
        Sims.insert(NUMBER);
    }

    /** Logs in and opens the SIM screen from the dashboard's SIM tile. */
    static IxveZoActivity openSimScreen() throws Exception {
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class, Session.logIn()).setup().get();
        // The number the company assigned to the agent's profile, which the register button checks.
        prefs().setProfileAssignedSimPhone(NUMBER);
        dashboard.binding.cardIxveZo.performClick();
        Intent next = shadowOf(dashboard).getNextStartedActivity();
        IxveZoActivity sim = Robolectric.buildActivity(IxveZoActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return sim;
    }

    @Test
    public void registersTheDeviceSimAndShowsItAsCurrent() throws Exception {
        IxveZoActivity sim = openSimScreen();
        assertEquals(NUMBER, sim.binding.etSimNumber.getText().toString());
        assertTrue(sim.binding.tvCarrierName.getText().toString().contains("Carrier 1"));
        // The values carry their labels ("Carrier: …", "ICCID: …"): no second label beside them.
        assertEquals(1, ((ViewGroup) sim.binding.tvCarrierName.getParent()).getChildCount());
        assertEquals(1, ((ViewGroup) sim.binding.tvIccid.getParent()).getChildCount());

        sim.binding.btnRegisterSim.performClick();
        await(sim::isFinishing);
        assertEquals(sim.getString(R.string.sim_registration_success), ShadowToast.getTextOfLatestToast());
        assertTrue(prefs().isSimRegistered());

        IxveZoActivity again = Robolectric.buildActivity(IxveZoActivity.class).setup().get();
        await(() -> again.binding.tvCurrentSimNumber.isShown());
        assertEquals(NUMBER, again.binding.tvCurrentSimNumber.getText().toString());
        assertEquals("Active", again.binding.tvCurrentSimStatus.getText().toString());
        // The registered SIM can be verified and a change asked for from the screen.
        assertTrue(again.binding.btnVerifySim.isShown() && again.binding.btnRequestSimChange.isShown() && again.binding.etChangeReason.isShown());
        ShadowToast.reset();
        again.binding.btnVerifySim.performClick();
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(again.getString(R.string.sim_verification_success), ShadowToast.getTextOfLatestToast());
        again.binding.etChangeReason.setText("Lost my SIM");
        ShadowToast.reset();
        again.binding.btnRequestSimChange.performClick();
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(again.getString(R.string.sim_change_request_submitted), ShadowToast.getTextOfLatestToast());
        // The manager approves it; the status answer, after the current SIM's, opens the new-SIM form.
        LauncherApplication.server.approveSimChanges();
        again.getSimViewModel().getChangeRequestStatus();
        await(() -> again.binding.btnRegisterSim.isShown());
        assertTrue(again.binding.btnRegisterSim.isShown() && !again.binding.btnVerifySim.isShown());
        assertEquals(again.getString(R.string.sim_reregister_banner), again.binding.tvRegisteredSimAbsentBanner.getText().toString());
    }

    @Test
    public void absentSimGateKeepsARegisteredAgentAndOffersLogout() throws Exception {
        Session.logIn();
        prefs().saveIxveZo(NUMBER, 0);
        prefs().setSimRegistered(true);
        prefs().setProfileAssignedSimPhone(NUMBER); // the company's number, which Verify sends
        Sims.insert(); // the registered SIM is taken out of the phone
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = Session.awaitStarted(splash);
        assertEquals(IxveZoActivity.class.getName(), next.getComponent().getClassName());
        IxveZoActivity sim = Robolectric.buildActivity(IxveZoActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, sim.binding.tvRegisteredSimAbsentBanner.getVisibility());
        assertEquals(NUMBER, sim.binding.tvCurrentSimNumber.getText().toString());
        assertEquals(View.GONE, sim.binding.btnRegisterSim.getVisibility());
        ShadowToast.reset();
        sim.getOnBackPressedDispatcher().onBackPressed();
        assertEquals(sim.getString(R.string.registered_sim_absent_before_dashboard), ShadowToast.getTextOfLatestToast());
        assertFalse(sim.isFinishing());
        assertTrue(sim.binding.toolbar.getMenu().findItem(R.id.action_logout).isVisible());
        // The stand-in holds no registration of this number: Verify shows the server's refusal.
        assertTrue(sim.binding.btnVerifySim.isShown());
        ShadowToast.reset();
        sim.binding.btnVerifySim.performClick();
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(sim.getString(R.string.sim_verification_failed) + ": SIM not registered", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loginWithRegistrationRequiredOpensTheForcedGate() throws Exception {
        LauncherApplication.server.simRegistrationRequired = true; // the company requires a SIM; the agent has none
        try {
            Intent next = Session.logIn();
            assertEquals(IxveZoActivity.class.getName(), next.getComponent().getClassName());
            assertTrue(next.getBooleanExtra("extra_force_sim_registration_required", false));
            IxveZoActivity sim = Robolectric.buildActivity(IxveZoActivity.class, next).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(View.GONE, sim.binding.layoutSimChange.getVisibility());
            ShadowToast.reset();
            sim.getOnBackPressedDispatcher().onBackPressed();
            assertEquals(sim.getString(R.string.sim_registration_required_before_dashboard), ShadowToast.getTextOfLatestToast());
            assertFalse(sim.isFinishing());
            assertTrue(sim.binding.toolbar.getMenu().findItem(R.id.action_logout).isVisible());
        } finally {
            LauncherApplication.server.simRegistrationRequired = false;
        }
    }

    @Test
    public void qrButtonScansALoginCodeAndVerifiesTheAgent() throws Exception {
        IxveZoActivity sim = openSimScreen();
        sim.binding.btnScanQr.performClick();
        Intent scan = shadowOf(sim).getNextStartedActivityForResult().intent;
        assertEquals(com.quadetec.mobilego.presentation.ui.screens.auth.QrCodeScannerActivity.class.getName(), scan.getComponent().getClassName());
        ShadowToast.reset();
        // The scanner's answer (LoginTest drives the scanner itself through the camera shadow).
        shadowOf(sim).receiveResult(scan, android.app.Activity.RESULT_OK,
                new Intent().putExtra("qr_code_data", "{\"type\":\"login\",\"token\":\"1\"}"));
        await(() -> sim.getString(R.string.sim_qr_verified).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(sim.getString(R.string.sim_qr_verified), ShadowToast.getTextOfLatestToast());
        assertTrue(sim.binding.formContainer.isEnabled());
        assertTrue(LauncherApplication.server.routes.contains("POST auth/qr-login"));
    }
}
