package com.quadetec.mobilego.presentation.ui.screens.reminders;

import static com.quadetec.mobilego.Screens.await;
import static com.quadetec.mobilego.Screens.awaitShown;
import static com.quadetec.mobilego.Screens.openFromDrawer;
import static com.quadetec.mobilego.Screens.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.quadetec.mobilego.LauncherApplication;
import com.quadetec.mobilego.R;
import com.quadetec.mobilego.Session;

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
}
