package com.quadetec.mobilego.presentation.ui.screens.alerts;

import static com.quadetec.mobilego.Screens.await;
import static com.quadetec.mobilego.Screens.awaitShown;
import static com.quadetec.mobilego.Screens.openFromDrawer;
import static com.quadetec.mobilego.Screens.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import androidx.appcompat.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.quadetec.mobilego.LauncherApplication;
import com.quadetec.mobilego.R;
import com.quadetec.mobilego.Session;

import com.quadetec.mobilego.Screens;
import com.quadetec.mobilego.presentation.ui.screens.calls.CallQueueActivity;
import com.quadetec.mobilego.presentation.ui.screens.dialer.DialerActivity;
import com.alsatra.simcalling.presentation.ui.screens.tasks.TaskManagerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The alert centre from the dashboard drawer: due follow-ups and what the agent does with them. */
@RunWith(RobolectricTestRunner.class)
// A tall screen, so the retry and sales-task rows leave the follow-ups in view.
@Config(application = LauncherApplication.class, qualifiers = "w360dp-h1400dp")
public class AlertsTest {

    @Test
    public void dueFollowUpIsRejectedWithAReason() throws Exception {
        AlertActivity alerts = (AlertActivity) openFromDrawer(R.id.nav_alerts);
        awaitShown(alerts, "Asha Rao");
        // Every due follow-up is a row, the server's next one included.
        assertNotNull("the next due follow-up is not listed", row(alerts, "Vikram Shah"));
        View row = null;
        for (int i = 0; i < alerts.binding.recyclerView.getChildCount(); i++) {
            View child = alerts.binding.recyclerView.getChildAt(i);
            if (shows(child, "Asha Rao") && child.findViewById(R.id.btnAlertReject) != null) row = child;
        }
        assertNotNull(row);
        row.findViewById(R.id.btnAlertReject).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull("no reason dialog", dialog);
        android.widget.EditText reason = findEditText(dialog.getWindow().getDecorView());
        if (reason != null) reason.setText("Not interested");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await("rejected follow-up leaves the alerts", () -> !shows(alerts.getWindow().getDecorView(), "Asha Rao"));
        assertNotNull("the one follow-up left is not listed", row(alerts, "Vikram Shah"));
    }

    /** The shown alert row for name, or null. */
    private static View row(AlertActivity alerts, String name) {
        for (int i = 0; i < alerts.binding.recyclerView.getChildCount(); i++) {
            View child = alerts.binding.recyclerView.getChildAt(i);
            if (shows(child, name)) return child;
        }
        return null;
    }

    private static Intent awaitOpened(Class<?> screen) throws InterruptedException {
        Intent next = Screens.awaitStartedMatching(i -> i.getComponent() != null && i.getComponent().getClassName().equals(screen.getName()));
        assertNotNull(screen.getSimpleName() + " did not open", next);
        return next;
    }

    @Test
    public void upcomingRetryBecomesAFollowUpCall() throws Exception {
        AlertActivity alerts = (AlertActivity) openFromDrawer(R.id.nav_alerts);
        awaitShown(alerts, "Rohan Mehta");
        row(alerts, "Rohan Mehta").performClick();
        Intent queue = awaitOpened(CallQueueActivity.class);
        assertEquals("+919800000010", queue.getStringExtra("extra_auto_dial_number"));
        assertTrue(queue.getLongExtra("extra_sim_call_id", -1) > 0);
        assertTrue(!alerts.pendingCall);
    }

    @Test
    public void followUpCallThatFailsSaysSo() throws Exception {
        AlertActivity alerts = (AlertActivity) openFromDrawer(R.id.nav_alerts);
        awaitShown(alerts, "Rohan Mehta");
        LauncherApplication.server.stop(); // the phone loses the server
        int toasts = ShadowToast.shownToastCount();
        row(alerts, "Rohan Mehta").performClick();
        await("failure toast", () -> ShadowToast.shownToastCount() > toasts);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Failed to connect"));
        assertTrue(!alerts.pendingCall);
    }

    @Test
    public void salesTaskAlertCallsThroughTheDialerOrOpensTheTaskManager() throws Exception {
        AlertActivity alerts = (AlertActivity) openFromDrawer(R.id.nav_alerts);
        awaitShown(alerts, "Meera Shah");
        row(alerts, "Meera Shah").findViewById(R.id.btnAlertCall).performClick();
        DialerActivity dialer = (DialerActivity) Screens.start(awaitOpened(DialerActivity.class));
        assertEquals("+919845000002", dialer.dialerFragment.phoneNumber.toString());
        row(alerts, "Meera Shah").findViewById(R.id.btnAlertEdit).performClick();
        Intent tasks = awaitOpened(TaskManagerActivity.class);
        assertEquals("my_tasks", tasks.getStringExtra("extra_initial_queue"));
        // The task manager it opens holds the task.
        long id = tasks.getLongExtra("extra_highlight_task_id", -1);
        TaskManagerActivity manager = (TaskManagerActivity) Screens.start(tasks);
        await("the task manager holds the task", () -> manager.taskAdapter.getCurrentList().stream()
                .anyMatch(t -> ((com.alsatra.simcalling.presentation.viewmodel.Task) t).getId() == id
                        && "Meera Shah".equals(((com.alsatra.simcalling.presentation.viewmodel.Task) t).getLeadName())));
    }

    private static android.widget.EditText findEditText(View view) {
        if (view instanceof android.widget.EditText) return (android.widget.EditText) view;
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                android.widget.EditText found = findEditText(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
