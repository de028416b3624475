package com.quadetec.mobilego.presentation.ui.screens.breaks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.quadetec.mobilego.LauncherApplication;
import com.quadetec.mobilego.R;
import com.quadetec.mobilego.Session;
import com.quadetec.mobilego.presentation.ui.screens.dashboard.DashboardActivity;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Punching in and out and taking breaks from the dashboard, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = LauncherApplication.class)
public class PunchTest {

    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
            Thread.sleep(50);
        }
    }

    static DashboardActivity dashboard() throws InterruptedException {
        return Robolectric.buildActivity(DashboardActivity.class, Session.logIn()).setup().get();
    }

    @Test
    public void clockInBreakAndClockOutFromDashboard() throws Exception {
        DashboardActivity dash = dashboard();
        dash.binding.cardControlPanelStart.performClick();
        await(() -> "Clocked in".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Clocked in", ShadowToast.getTextOfLatestToast());
        await(() -> dash.binding.cardControlPanelEnd.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, dash.binding.cardControlPanelEnd.getVisibility());

        dash.binding.btnDashboardBreak.performClick();
        await(() -> "Break started".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Break started", ShadowToast.getTextOfLatestToast());
        await(() -> dash.appPreferences.isOnBreak());
        assertTrue(dash.appPreferences.isOnBreak());

        dash.binding.btnDashboardBreak.performClick();
        await(() -> "Break ended".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Break ended", ShadowToast.getTextOfLatestToast());

        dash.binding.cardControlPanelEnd.performClick();
        await(() -> "Clocked out".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Clocked out", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void breakScreenShowsTheBreakAndEndsIt() throws Exception {
        DashboardActivity dash = dashboard();
        dash.binding.cardControlPanelStart.performClick();
        await(() -> dash.binding.cardControlPanelEnd.getVisibility() == View.VISIBLE);
        dash.binding.btnDashboardBreak.performClick();
        await(() -> dash.appPreferences.isOnBreak());

        dash.binding.bottomNav.setSelectedItemId(R.id.bottom_nav_breaks);
        Intent open = Session.awaitStarted(dash);
        assertEquals(BreakManagementActivity.class.getName(), open.getComponent().getClassName());
        BreakManagementActivity breaks = Robolectric.buildActivity(BreakManagementActivity.class, open).setup().get();
        String onBreak = breaks.getString(R.string.break_status_on_break);
        await(() -> onBreak.contentEquals(breaks.binding.tvSessionStatus.getText()) && breaks.breaksAdapter.getItemCount() == 1);
        assertEquals(onBreak, breaks.binding.tvSessionStatus.getText().toString());
        assertEquals(1, breaks.breaksAdapter.getItemCount());

        breaks.binding.btnEndBreak.performClick();
        String checkedIn = breaks.getString(R.string.break_status_checked_in);
        await(() -> checkedIn.contentEquals(breaks.binding.tvSessionStatus.getText()));
        assertEquals(checkedIn, breaks.binding.tvSessionStatus.getText().toString());

        breaks.binding.btnAllBreaks.performClick();
        Intent all = Session.awaitStarted(breaks);
        assertEquals(BreaksListActivity.class.getName(), all.getComponent().getClassName());
        BreaksListActivity list = Robolectric.buildActivity(BreaksListActivity.class, all).setup().get();
        await(() -> list.adapter.getItemCount() == 1);
        assertEquals(1, list.adapter.getItemCount());
    }

    @Test
    public void dailyPunchListsTodaysSession() throws Exception {
        DashboardActivity dash = dashboard();
        dash.binding.cardControlPanelStart.performClick();
        await(() -> dash.binding.cardControlPanelEnd.getVisibility() == View.VISIBLE);

        dash.binding.bottomNav.setSelectedItemId(R.id.bottom_nav_punch);
        Intent open = Session.awaitStarted(dash);
        DailyPunchActivity punch = Robolectric.buildActivity(DailyPunchActivity.class, open).setup().get();
        await(() -> punch.binding.recyclerViewPunches.getAdapter().getItemCount() == 1);
        assertEquals(1, punch.binding.recyclerViewPunches.getAdapter().getItemCount());
        assertEquals(View.GONE, punch.binding.tvEmpty.getVisibility());
    }

    @Test
    public void serverPushRefreshesTheBreakScreen() throws Exception {
        DashboardActivity dash = dashboard();
        dash.binding.bottomNav.setSelectedItemId(R.id.bottom_nav_breaks);
        BreakManagementActivity breaks = Robolectric.buildActivity(BreakManagementActivity.class, Session.awaitStarted(dash)).setup().get();
        String noSession = breaks.getString(R.string.break_status_no_session);
        await(() -> noSession.contentEquals(breaks.binding.tvSessionStatus.getText()));

        // The session opens elsewhere; the server's push arrives as the app's SESSION_UPDATED broadcast.
        dash.binding.cardControlPanelStart.performClick();
        await(() -> dash.binding.cardControlPanelEnd.getVisibility() == View.VISIBLE);
        breaks.sendBroadcast(new Intent("com.quadetec.mobilego.SESSION_UPDATED").setPackage(breaks.getPackageName()));
        String checkedIn = breaks.getString(R.string.break_status_checked_in);
        await(() -> checkedIn.contentEquals(breaks.binding.tvSessionStatus.getText()));
        assertEquals(checkedIn, breaks.binding.tvSessionStatus.getText().toString());
    }
}
