package com.quadetec.mobilego.presentation.ui.screens.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.telephony.SubscriptionManager;

import com.google.android.material.chip.Chip;
import com.quadetec.mobilego.LauncherApplication;
import com.quadetec.mobilego.R;
import com.quadetec.mobilego.Session;
import com.quadetec.mobilego.presentation.ui.screens.dashboard.DashboardActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowSubscriptionManager.SubscriptionInfoBuilder;

/** Registering this handset with the company, choosing which of two SIMs to register. */
@RunWith(RobolectricTestRunner.class)
@Config(application = LauncherApplication.class)
public class RegisterDeviceTest {

    @Test
    public void registersTheChosenSimAndOpensTheDashboard() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf(app.getSystemService(SubscriptionManager.class)).setActiveSubscriptionInfos(
                SubscriptionInfoBuilder.newBuilder().setId(7).setSimSlotIndex(0).setCarrierName("Alpha").setMcc("404").setMnc("10").buildSubscriptionInfo(),
                SubscriptionInfoBuilder.newBuilder().setId(8).setSimSlotIndex(1).setCarrierName("Beta").setMcc("404").setMnc("20").buildSubscriptionInfo());
        RegisterDeviceActivity screen = Robolectric.buildActivity(RegisterDeviceActivity.class).setup().get();
        assertEquals(2, screen.binding.simChipGroup.getChildCount());
        screen.binding.emailInput.setText("handset-5f1c");
        screen.binding.passwordInput.setText("9876543210");
        screen.binding.authCodeInput.setText("BIN-4411");

        screen.binding.submitButton.performClick();
        assertEquals(screen.getString(R.string.select_sim_to_register), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());

        ((Chip) screen.binding.simChipGroup.getChildAt(1)).setChecked(true);
        screen.binding.submitButton.performClick();
        Intent next = Session.awaitStarted(screen);
        assertNotNull("registration went nowhere", next);
        assertEquals(DashboardActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Device registered successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(Long.valueOf(8), screen.appPreferences.getSelectedSimSlot());
        assertTrue("the device id is not kept", screen.appPreferences.getDeviceId() > 0);
        assertFalse("the device token is not kept", screen.appPreferences.getApiToken().isEmpty());
    }
}
