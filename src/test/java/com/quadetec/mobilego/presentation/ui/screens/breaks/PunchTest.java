package com.quadetec.mobilego.presentation.ui.screens.breaks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.quadetec.mobilego.LauncherApplication;
import com.quadetec.mobilego.R;
import com.quadetec.mobilego.Screens;
import com.quadetec.mobilego.Session;
import com.quadetec.mobilego.presentation.ui.screens.meetings.MeetingsTest;
import com.quadetec.mobilego.presentation.ui.screens.dashboard.DashboardActivity;

import app.breaks.BreakViewHolder;

import java.util.function.BooleanSupplier;

import androidx.appcompat.app.AlertDialog;
import androidx.work.ListenableWorker;
import androidx.work.WorkInfo;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.model.WorkSpec;
import androidx.work.testing.TestListenableWorkerBuilder;

import com.google.common.util.concurrent.ListenableFuture;
import com.quadetec.mobilego.SimCallingApplication;
import com.quadetec.mobilego.worker.PreviousDayPunchWorker;
import com.quadetec.mobilego.worker.ShiftSessionWorker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Punching in and out and taking breaks from the dashboard, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = LauncherApplication.class)
public class PunchTest {

    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
            Thread.sleep(150);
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

        dash.binding.bottomNav.setSelectedItemId(R.id.bottom_nav_breaks);
        Intent open = Session.awaitStarted(dash);
        assertEquals(BreakManagementActivity.class.getName(), open.getComponent().getClassName());
        BreakManagementActivity breaks = Robolectric.buildActivity(BreakManagementActivity.class, open).setup().get();
        // Start: pick "Lunch" (the second built-in category), give a reason, OK.
        await(() -> breaks.binding.btnStartBreak.isEnabled());
        breaks.binding.btnStartBreak.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        AlertDialog reason = (AlertDialog) ShadowDialog.getLatestDialog();
        MeetingsTest.findEditText(reason.getWindow().getDecorView()).setText("Team lunch");
        reason.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        String onBreak = breaks.getString(R.string.break_status_on_break);
        await(() -> onBreak.contentEquals(breaks.binding.tvSessionStatus.getText()) && breaks.breaksAdapter.getItemCount() == 1);
        assertEquals(onBreak, breaks.binding.tvSessionStatus.getText().toString());
        assertEquals(1, breaks.breaksAdapter.getItemCount());
        BreakViewHolder row = (BreakViewHolder) breaks.binding.rvBreaks.findViewHolderForAdapterPosition(0);
        assertEquals("Lunch", row.typeLabel.getText().toString());
        assertEquals("Team lunch", row.reasonLabel.getText().toString());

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
        Screens.awaitShown(list, "Lunch");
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
        // Clocked in, the day total counts up.
        String zero = punch.getString(R.string.break_day_total, "00:00:00");
        await(() -> !zero.contentEquals(punch.binding.tvDayTotal.getText()));
        assertTrue("the day total stands still", !zero.contentEquals(punch.binding.tvDayTotal.getText()));
        // Clocked out, the screen opened again shows the closed session's length as the day total.
        dash.binding.cardControlPanelEnd.performClick();
        await(() -> "Clocked out".equals(ShadowToast.getTextOfLatestToast()));
        DailyPunchActivity again = Robolectric.buildActivity(DailyPunchActivity.class).setup().get();
        String summary = again.getString(R.string.daily_punch_summary, 1, "");
        await(() -> again.binding.tvPunchSummary.getText().toString().startsWith(summary));
        String sum = again.binding.tvPunchSummary.getText().toString().substring(summary.length());
        assertEquals(again.getString(R.string.break_day_total, sum), again.binding.tvDayTotal.getText().toString());
    }

    @Test
    public void dailyPunchStartsAndEndsTheSession() throws Exception {
        Session.logIn();
        DailyPunchActivity punch = Robolectric.buildActivity(DailyPunchActivity.class).setup().get();
        punch.binding.btnStartSession.performClick();
        String active = punch.getString(R.string.break_status_session_active);
        await(() -> active.contentEquals(punch.binding.tvSessionStatus.getText()) && punch.binding.recyclerViewPunches.getAdapter().getItemCount() == 1);
        assertEquals(active, punch.binding.tvSessionStatus.getText().toString());
        assertEquals(1, punch.binding.recyclerViewPunches.getAdapter().getItemCount());
        punch.binding.btnEndSession.performClick();
        String none = punch.getString(R.string.break_status_no_session);
        app.breaks.DailyPunchAdapter rows = (app.breaks.DailyPunchAdapter) punch.binding.recyclerViewPunches.getAdapter();
        await(() -> none.contentEquals(punch.binding.tvSessionStatus.getText()) && rows.getItems().get(0).getEndedAt() != null);
        assertEquals(none, punch.binding.tvSessionStatus.getText().toString());
        assertEquals(View.VISIBLE, punch.binding.btnStartSession.getVisibility());
        assertTrue("the session is still open", rows.getItems().get(0).getEndedAt() != null);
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

    /** Runs a worker as WorkManager would, with the app's worker factory, and returns its result. */
    static ListenableWorker.Result run(Class<? extends ListenableWorker> worker, androidx.work.Data input, java.util.List<String> tags) throws Exception {
        SimCallingApplication app = (SimCallingApplication) org.robolectric.RuntimeEnvironment.getApplication();
        ListenableFuture<ListenableWorker.Result> result = TestListenableWorkerBuilder.from(app, worker)
                .setWorkerFactory(app.workerFactory).setInputData(input).setTags(tags).build().startWork();
        await(result::isDone);
        return result.get();
    }

    @Test
    public void todaysShiftOpensAndClosesTheSessionAutomatically() throws Exception {
        // The shift's time zone puts its day at about noon, so the shift stays within one day whenever the test runs.
        int offset = 12 - java.time.LocalTime.now(java.time.ZoneOffset.UTC).getHour();
        java.time.LocalTime now = java.time.LocalTime.now(java.time.ZoneOffset.ofHours(offset));
        java.time.format.DateTimeFormatter hhmm = java.time.format.DateTimeFormatter.ofPattern("HH:mm");
        LauncherApplication.server.shiftToday.putAll(java.util.Map.of("shift_id", 7, "name", "Day shift", "timezone", String.format("GMT%+03d:00", offset),
                "start_time", now.plusMinutes(40).format(hhmm), "end_time", now.plusMinutes(100).format(hhmm), "has_shift", true));
        org.robolectric.android.controller.ActivityController<DashboardActivity> controller =
                Robolectric.buildActivity(DashboardActivity.class, Session.logIn()).setup();
        DashboardActivity dash = controller.get();
        WorkManagerImpl work = WorkManagerImpl.getInstance(dash);
        await(() -> scheduled(work, ShiftSessionWorker.TAG_END) != null);
        WorkInfo start = scheduled(work, ShiftSessionWorker.TAG_START);
        WorkInfo end = scheduled(work, ShiftSessionWorker.TAG_END);
        assertTrue("no shift start and end scheduled", start != null && end != null);
        // The dashboard scheduled the shift; with no screen open, run each as WorkManager would when it is due.
        controller.pause().stop().destroy();
        for (WorkInfo due : java.util.List.of(start, end)) {
            WorkSpec spec = java.util.concurrent.Executors.newSingleThreadExecutor()
                    .submit(() -> work.getWorkDatabase().workSpecDao().getWorkSpec(due.getId().toString())).get();
            assertTrue(spec.initialDelay > 0 && spec.initialDelay <= 6_000_000L);
            assertEquals(ListenableWorker.Result.success(), run(ShiftSessionWorker.class, spec.input, new java.util.ArrayList<>(due.getTags())));
        }
        // The daily punch screen shows today's session, opened and closed.
        DailyPunchActivity punch = Robolectric.buildActivity(DailyPunchActivity.class).setup().get();
        app.breaks.DailyPunchAdapter rows = (app.breaks.DailyPunchAdapter) punch.binding.recyclerViewPunches.getAdapter();
        await(() -> rows.getItemCount() == 1);
        assertEquals(1, rows.getItemCount());
        assertTrue("the shift's session is still open", rows.getItems().get(0).getEndedAt() != null);
    }

    private static WorkInfo scheduled(WorkManagerImpl work, String tag) {
        try {
            return work.getWorkInfosByTag(tag).get().stream().filter(i -> i.getState() == WorkInfo.State.ENQUEUED).findFirst().orElse(null);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void previousDayPunchStoresYesterdaysTotal() throws Exception {
        DashboardActivity dash = dashboard();
        assertEquals(ListenableWorker.Result.success(), run(PreviousDayPunchWorker.class, androidx.work.Data.EMPTY, java.util.List.of()));
        // The stand-in's agent worked 09:00 to 17:30 yesterday.
        android.content.SharedPreferences prefs = dash.appPreferences.getPrefs();
        assertEquals(java.time.LocalDate.now().minusDays(1).toString(), prefs.getString("previous_day_punch_date", null));
        assertEquals(8 * 3600 + 1800, prefs.getInt("previous_day_punch_total_sec", -1));
        assertEquals(1, prefs.getInt("previous_day_punch_session_count", -1));
    }
}
