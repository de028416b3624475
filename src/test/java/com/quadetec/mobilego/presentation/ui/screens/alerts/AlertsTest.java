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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The alert centre from the dashboard drawer: due follow-ups and what the agent does with them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = LauncherApplication.class)
public class AlertsTest {

    @Test
    public void dueFollowUpIsRejectedWithAReason() throws Exception {
        AlertActivity alerts = (AlertActivity) openFromDrawer(R.id.nav_alerts);
        awaitShown(alerts, "Asha Rao");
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
