package com.quadetec.mobilego.presentation.ui.screens.reminders;

import static com.quadetec.mobilego.Screens.await;
import static com.quadetec.mobilego.Screens.awaitShown;
import static com.quadetec.mobilego.Screens.openFromDrawer;
import static com.quadetec.mobilego.Screens.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.quadetec.mobilego.LauncherApplication;
import com.quadetec.mobilego.R;
import com.quadetec.mobilego.Session;

import com.quadetec.mobilego.Screens;
import com.quadetec.mobilego.data.remote.models.response.CallResponse;
import com.quadetec.mobilego.data.remote.models.response.ReminderResponse;
import com.quadetec.mobilego.presentation.ui.screens.calls.CallQueueActivity;
import com.quadetec.mobilego.util.TaggedObjectPayload;
import com.quadetec.mobilego.worker.CallbackReminderWorker;

import androidx.work.ListenableWorker;
import androidx.work.testing.TestListenableWorkerBuilder;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/** Reminders from the dashboard drawer: past, present and future follow-ups. */
@RunWith(RobolectricTestRunner.class)
@Config(application = LauncherApplication.class)
public class RemindersTest {

    @Test
    public void markingAReminderDoneTakesItOffTheList() throws Exception {
        RemindersActivity reminders = (RemindersActivity) openFromDrawer(R.id.nav_reminders);
        awaitShown(reminders, "Vikram Shah");
        awaitShown(reminders, "Asha Rao");
        View asha = null;
        for (int i = 0; i < reminders.binding.recyclerView.getChildCount(); i++) {
            View row = reminders.binding.recyclerView.getChildAt(i);
            if (shows(row, "Asha Rao")) asha = row;
        }
        assertNotNull(asha);
        asha.findViewById(R.id.btnReminderMarkDone).performClick();
        await("done reminder leaves the list", () -> !shows(reminders.getWindow().getDecorView(), "Asha Rao"));
        assertTrue(shows(reminders.getWindow().getDecorView(), "Vikram Shah"));
    }

    @Test
    public void followUpNotificationOpensTheReminders() throws Exception {
        Session.logIn();
        Intent tap = new Intent(org.robolectric.RuntimeEnvironment.getApplication(),
                com.quadetec.mobilego.presentation.ui.screens.dashboard.DashboardActivity.class)
                .putExtra("event", "lead_follow_up_reminder");
        android.app.Activity dashboard = org.robolectric.Robolectric.buildActivity(
                com.quadetec.mobilego.presentation.ui.screens.dashboard.DashboardActivity.class, tap).create().get();
        Intent next = Session.awaitStarted(dashboard);
        assertEquals(RemindersActivity.class.getName(), next.getComponent().getClassName());
        awaitShown(com.quadetec.mobilego.Screens.start(next), "Vikram Shah");
    }

    /** The shown row of the reminder for name, or null. */
    private static View row(RemindersActivity reminders, String name) {
        for (int i = 0; i < reminders.binding.recyclerView.getChildCount(); i++) {
            View row = reminders.binding.recyclerView.getChildAt(i);
            if (shows(row, name)) return row;
        }
        return null;
    }

    @Test
    public void callFromAReminderDialsTheSimCallBookedOnItsLead() throws Exception {
        RemindersActivity reminders = (RemindersActivity) openFromDrawer(R.id.nav_reminders);
        awaitShown(reminders, "Vikram Shah");
        // The agent's registered SIM (subscription 1) places calls; outbound requests are off.
        reminders.getPrefs().saveRegisteredSimPhone("+919900000001", false);
        reminders.getPrefs().saveSelectedSimId(1);
        reminders.getPrefs().setOutboundRequestEnabled(false);
        Long leadId = null;
        for (Object o : ((app.reminders.ReminderAdapter) reminders.binding.recyclerView.getAdapter()).items) {
            ReminderResponse r = (ReminderResponse) o;
            if ("Vikram Shah".equals(r.getName())) leadId = r.getLeadId();
        }
        row(reminders, "Vikram Shah").findViewById(R.id.btnReminderCall).performClick();
        Intent queue = Screens.awaitStartedMatching(i -> i.getComponent() != null
                && i.getComponent().getClassName().equals(CallQueueActivity.class.getName()));
        assertNotNull("the call queue did not open", queue);
        assertEquals("+919800000002", queue.getStringExtra("extra_auto_dial_number"));
        CallResponse call = (CallResponse) ((TaggedObjectPayload) reminders.getCallViewModel().getCallInitiation().getValue()).getValue();
        assertEquals(call.getId(), queue.getLongExtra("extra_sim_call_id", -1));
        assertEquals("the SIM call is booked on the reminder's lead", leadId, call.getLeadId());
        assertFalse(reminders.isAwaitingCallResult);
    }

    @Test
    public void reminderIsRescheduledThroughTheDateAndTimePickers() throws Exception {
        RemindersActivity reminders = (RemindersActivity) openFromDrawer(R.id.nav_reminders);
        awaitShown(reminders, "Vikram Shah");
        String dueBefore = ((android.widget.TextView) row(reminders, "Vikram Shah").findViewById(R.id.tvReminderDue)).getText().toString();
        row(reminders, "Vikram Shah").findViewById(R.id.btnReminderEdit).performClick();
        android.app.DatePickerDialog date = (android.app.DatePickerDialog) ShadowAlertDialog.getLatestDialog();
        Calendar later = Calendar.getInstance();
        later.add(Calendar.DAY_OF_MONTH, 2);
        date.updateDate(later.get(Calendar.YEAR), later.get(Calendar.MONTH), later.get(Calendar.DAY_OF_MONTH));
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        ((android.app.TimePickerDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await("the reminder shows its new time", () -> {
            View moved = row(reminders, "Vikram Shah");
            return moved != null && !dueBefore.equals(((android.widget.TextView) moved.findViewById(R.id.tvReminderDue)).getText().toString());
        });
        // The picked time goes out without an offset; the server answers it with one, so the row shows it formatted.
        String due = ((android.widget.TextView) row(reminders, "Vikram Shah").findViewById(R.id.tvReminderDue)).getText().toString();
        org.threeten.bp.format.DateTimeFormatter.ofLocalizedDateTime(org.threeten.bp.format.FormatStyle.MEDIUM,
                org.threeten.bp.format.FormatStyle.SHORT).withLocale(java.util.Locale.getDefault()).parse(due);
    }

    @Test
    public void reminderFollowUpIsRejectedWithAReason() throws Exception {
        RemindersActivity reminders = (RemindersActivity) openFromDrawer(R.id.nav_reminders);
        awaitShown(reminders, "Asha Rao");
        row(reminders, "Asha Rao").findViewById(R.id.btnReminderReject).performClick();
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) ShadowAlertDialog.getLatestDialog();
        android.widget.EditText reason = (android.widget.EditText) ((android.view.ViewGroup) dialog.findViewById(androidx.appcompat.R.id.custom)).getChildAt(0);
        reason.setText("Bought elsewhere");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await("the rejected follow-up leaves the reminders", () -> !shows(reminders.getWindow().getDecorView(), "Asha Rao"));
        assertTrue(shows(reminders.getWindow().getDecorView(), "Vikram Shah"));
    }

    @Test
    public void backgroundSyncLoadsRemindersAndCallbacksOnlyWithASession() throws Exception {
        com.quadetec.mobilego.LauncherApplication app = (com.quadetec.mobilego.LauncherApplication) org.robolectric.RuntimeEnvironment.getApplication();
        // Signed out, the server refuses the sync and WorkManager is asked to retry later.
        assertEquals(ListenableWorker.Result.retry(), TestListenableWorkerBuilder.from(app, CallbackReminderWorker.class)
                .setWorkerFactory(app.workerFactory).build().startWork().get(30, TimeUnit.SECONDS));
        Session.logIn();
        LauncherApplication.server.routes.clear();
        assertEquals(ListenableWorker.Result.success(), TestListenableWorkerBuilder.from(app, CallbackReminderWorker.class)
                .setWorkerFactory(app.workerFactory).build().startWork().get(30, TimeUnit.SECONDS));
        assertTrue(LauncherApplication.server.routes.contains("GET reminders"));
        assertTrue(LauncherApplication.server.routes.contains("GET callbacks"));
    }
}
