package com.quadetec.mobilego.presentation.ui.screens.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.CallLog;
import android.widget.TextView;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import app.di2.ActivityComponentImpl;
import app.prefs2.AppPreferences;

import com.quadetec.mobilego.DeviceCallLog;
import com.quadetec.mobilego.LauncherApplication;
import com.quadetec.mobilego.R;
import com.quadetec.mobilego.Session;
import com.quadetec.mobilego.presentation.ui.screens.calls.CallHistoryHubActivity;
import com.quadetec.mobilego.presentation.ui.screens.campaigns.CampaignLeadsActivity;
import com.quadetec.mobilego.presentation.ui.screens.dialer.DialerActivity;
import com.quadetec.mobilego.presentation.ui.screens.profile.AgentProfileActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The dashboard after logging in: counters, day stepping, navigation, header, services, permissions. */
@RunWith(RobolectricTestRunner.class)
@Config(application = LauncherApplication.class)
public class DashboardTest {

    private static DashboardActivity openDashboard() throws Exception {
        Intent next = Session.logIn();
        assertEquals(DashboardActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(DashboardActivity.class, next).setup().get();
    }

    static void await(String what, BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
            Thread.sleep(150);
        }
        assertTrue(what, done.getAsBoolean());
    }

    private static void grant(String... permissions) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(permissions);
    }

    @Test
    public void countersShowTodaysCallsFromThePhoneCallLog() throws Exception {
        grant(Manifest.permission.READ_CALL_LOG);
        DeviceCallLog.install();
        DeviceCallLog.add("+15550001", CallLog.Calls.OUTGOING_TYPE, 60, 3);
        DeviceCallLog.add("+15550002", CallLog.Calls.OUTGOING_TYPE, 30, 2);
        DeviceCallLog.add("+15550003", CallLog.Calls.MISSED_TYPE, 0, 1);
        DashboardActivity dashboard = openDashboard();
        await("outgoing count", () -> "2".contentEquals(dashboard.binding.tvOutgoing.getText()));
        assertEquals("1", dashboard.binding.tvMissed.getText().toString());
        assertEquals("0", dashboard.binding.tvIncoming.getText().toString());
        // Callbacks and reminders from the server: two open follow-ups, due later today and three hours ago; today's reminders are those on today's date.
        java.time.OffsetDateTime now = java.time.OffsetDateTime.now(); // the device's day, India Standard Time
        long dueToday = now.minusHours(3).toLocalDate().equals(now.toLocalDate()) ? 2 : 1;
        await("callbacks count", () -> "2".contentEquals(dashboard.binding.tvDashboardCallbacks.getText()));
        assertEquals(String.valueOf(dueToday), dashboard.binding.tvDashboardReminders.getText().toString());
    }

    @Test
    public void stepsBackADayAndForwardNoFurtherThanToday() throws Exception {
        DashboardActivity dashboard = openDashboard();
        assertFalse(dashboard.binding.btnNextDay.isEnabled());
        dashboard.binding.btnPrevDay.performClick();
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -1);
        String yesterday = new SimpleDateFormat("EEEE, dd MMM", Locale.getDefault()).format(day.getTime());
        await("yesterday shown", () -> yesterday.contentEquals(dashboard.binding.tvDate.getText()));
        // The phone's log holds no call of that day: the counters are the server's history of it (Ravi Kumar's call).
        await("yesterday's server calls", () -> "1".contentEquals(dashboard.binding.tvIncoming.getText()));
        assertTrue(dashboard.binding.btnNextDay.isEnabled());
        dashboard.binding.btnNextDay.performClick();
        await("back at today", () -> !dashboard.binding.btnNextDay.isEnabled());
        assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new java.util.Date()),
                dashboard.getDashboardViewModel().getSelectedDateStr().getValue());
    }

    @Test
    public void drawerBottomBarAndTilesOpenTheirScreens() throws Exception {
        DashboardActivity dashboard = openDashboard();
        dashboard.binding.navigationView.getMenu().performIdentifierAction(R.id.nav_call_history, 0);
        assertEquals(CallHistoryHubActivity.class.getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
        dashboard.binding.bottomNav.setSelectedItemId(R.id.bottom_nav_breaks);
        assertEquals(com.quadetec.mobilego.presentation.ui.screens.breaks.BreakManagementActivity.class.getName(),
                shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
        dashboard.binding.cardMembers.performClick();
        assertEquals(com.quadetec.mobilego.presentation.ui.screens.team.TeamActivity.class.getName(),
                shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void missedCardOpensDialerRecentsFilteredToMissedForTheShownDay() throws Exception {
        DashboardActivity dashboard = openDashboard();
        dashboard.binding.cardMissedMissed.performClick();
        Intent next = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(DialerActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("recents", next.getStringExtra("open_tab"));
        assertEquals("Missed", next.getStringExtra("extra_initial_filter"));
        assertEquals(dashboard.getDashboardViewModel().getSelectedDateStr().getValue(), next.getStringExtra("extra_date"));
    }

    @Test
    public void drawerHeaderShowsTheAgentAndOpensTheProfile() throws Exception {
        DashboardActivity dashboard = openDashboard();
        android.view.View header = dashboard.binding.navigationView.getHeaderView(0);
        await("header name", () -> "Demo Agent".contentEquals(((TextView) header.findViewById(R.id.navHeaderName)).getText()));
        assertEquals(Session.EMAIL, ((TextView) header.findViewById(R.id.navHeaderEmail)).getText().toString());
        await("device line", () -> ((TextView) header.findViewById(R.id.navHeaderDevice)).getText().toString().startsWith("Device: "));
        assertEquals("DA", dashboard.binding.tvProfileInitials.getText().toString());
        assertEquals("the agent's company", "Demo Company", dashboard.binding.tvCompany.getText().toString());
        header.performClick();
        Intent next = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(AgentProfileActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void resumeStartsSyncAndTheLocationKeepalive() throws Exception {
        Intent next = Session.logIn();
        // Services start at most once per 10 s of uptime; a fresh Robolectric clock is near 0.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(10));
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        WorkManager work = WorkManager.getInstance(dashboard);
        assertEquals(1, work.getWorkInfosForUniqueWork("location_keepalive").get().size());
        assertEquals(1, work.getWorkInfosForUniqueWork("sync_history_and_upload").get().size());
    }

    @Test
    public void resumeAsksForTheCallLogUntilGranted() throws Exception {
        Intent next = Session.logIn();
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class, next).setup().get();
        assertTrue(java.util.Arrays.asList(shadowOf(dashboard).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.READ_CALL_LOG));
        grant(Manifest.permission.READ_CALL_LOG);
        DashboardActivity again = Robolectric.buildActivity(DashboardActivity.class, next).setup().get();
        assertEquals(null, shadowOf(again).getLastRequestedPermission());
    }

    @Test
    public void featuresFollowTheCurrentPlanNotAStaleOne() throws Exception {
        // The plan showed the location feature at login; the server's current plan no longer does.
        Intent next = Session.logIn();
        com.quadetec.mobilego.LauncherApplication.server.planFeatures.remove("location");
        prefs().saveMenuVisibilityFromMap(java.util.Map.of("location", true));
        org.robolectric.android.controller.ActivityController<DashboardActivity> controller =
                Robolectric.buildActivity(DashboardActivity.class, next).create();
        DashboardActivity dashboard = controller.get();
        assertEquals(android.view.View.VISIBLE, dashboard.binding.cardLocation.getVisibility());
        controller.start().resume().visible();
        await("location hidden", () -> dashboard.binding.cardLocation.getVisibility() == android.view.View.GONE);
        assertFalse(dashboard.binding.navigationView.getMenu().findItem(R.id.nav_location).isVisible());
    }

    private static AppPreferences prefs() {
        return (AppPreferences) ((ActivityComponentImpl) ((LauncherApplication) RuntimeEnvironment.getApplication())
                .generatedComponent()).appPreferencesProvider.get();
    }

    @Test
    public void returningToTheDashboardResumesAStoredCampaignAutoDialOnce() throws Exception {
        Intent next = Session.logIn();
        AppPreferences prefs = prefs();
        // Where the campaign screen left its auto-dial.
        prefs.getPrefs().edit().putLong("campaign_auto_dial_resume_campaign_id", 7L)
                .putInt("campaign_auto_dial_resume_next_index", 3).apply();
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(800));
        Intent campaign = null;
        for (Intent i; (i = shadowOf(dashboard).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(CampaignLeadsActivity.class.getName())) campaign = i;
        }
        assertNotNull("no campaign resumed", campaign);
        assertEquals(7L, campaign.getLongExtra("campaign_id", 0));
        assertEquals(3, campaign.getIntExtra("extra_auto_dial_next_index", -1));
        assertEquals(-1L, prefs.getCampaignIdForAutoDialResume());
    }
}
