package com.quadetec.mobilego.presentation.ui.screens.calls;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.provider.CallLog;

import com.quadetec.mobilego.DeviceCallLog;
import com.quadetec.mobilego.LauncherApplication;
import com.quadetec.mobilego.R;
import com.quadetec.mobilego.Session;
import com.quadetec.mobilego.presentation.ui.screens.callbacks.CallBacksActivity;
import com.quadetec.mobilego.presentation.ui.screens.dashboard.DashboardActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The call-history hub, opened from the dashboard's drawer. */
@RunWith(RobolectricTestRunner.class)
@Config(application = LauncherApplication.class)
public class CallHistoryHubTest {

    @Test
    public void showsTodaysCallsAndLinksToTodaysCallbacks() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALL_LOG);
        DeviceCallLog.install();
        DeviceCallLog.add("+15550001", CallLog.Calls.INCOMING_TYPE, 90, 5);
        DeviceCallLog.add("+15550002", CallLog.Calls.OUTGOING_TYPE, 30, 2);
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class, Session.logIn()).setup().get();
        dashboard.binding.navigationView.getMenu().performIdentifierAction(R.id.nav_call_history, 0);
        Intent next = shadowOf(dashboard).getNextStartedActivity();
        CallHistoryHubActivity hub = Robolectric.buildActivity(CallHistoryHubActivity.class, next).setup().get();
        for (int i = 0; i < 100 && !"Calls today: 2".contentEquals(hub.binding.tvHubCallsToday.getText()); i++) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
            Thread.sleep(150);
        }
        assertEquals("Calls today: 2", hub.binding.tvHubCallsToday.getText().toString());
        assertEquals("Talk time: 2:00", hub.binding.tvHubTalkTime.getText().toString());
        assertEquals("Incoming: 1", hub.binding.tvHubIncoming.getText().toString());
        // The server's counts: the two open follow-ups the callbacks list holds and the two web call requests queued.
        for (int i = 0; i < 100 && !"Callbacks: 2".contentEquals(hub.binding.tvHubCallbacksCount.getText()); i++) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
            Thread.sleep(150);
        }
        assertEquals("Callbacks: 2", hub.binding.tvHubCallbacksCount.getText().toString());
        assertEquals("Pending queue: 2", hub.binding.tvHubPendingQueue.getText().toString());
        // The agent's three leads, and the two follow-ups the alert centre counts as due (Vikram's overdue, Asha's later today).
        assertEquals("Assigned leads: 3", hub.binding.tvHubAssignedLeads.getText().toString());
        assertEquals("Alerts: 2", hub.binding.tvHubAlertsCount.getText().toString());
        hub.binding.btnHubCallbacksToday.performClick();
        Intent callbacks = shadowOf(hub).getNextStartedActivity();
        assertEquals(CallBacksActivity.class.getName(), callbacks.getComponent().getClassName());
        assertEquals("today", callbacks.getStringExtra("extra_scope"));
    }
}
