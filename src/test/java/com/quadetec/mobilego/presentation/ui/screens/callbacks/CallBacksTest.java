package com.quadetec.mobilego.presentation.ui.screens.callbacks;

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

/** The follow-ups (callbacks) list from the dashboard drawer. */
@RunWith(RobolectricTestRunner.class)
@Config(application = LauncherApplication.class)
public class CallBacksTest {

    @Test
    public void callbackRowCallsTheContactBack() throws Exception {
        CallBacksActivity callbacks = (CallBacksActivity) openFromDrawer(R.id.nav_callbacks);
        awaitShown(callbacks, "Asha Rao");
        View row = callbacks.binding.rvCallbacks.findViewHolderForAdapterPosition(1).itemView;
        row.performClick();
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull("no call-back prompt", prompt);
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent call = com.quadetec.mobilego.Screens.awaitStartedMatching(i -> Intent.ACTION_DIAL.equals(i.getAction()));
        assertNotNull("nothing dialled", call);
        assertTrue(String.valueOf(call.getData()), String.valueOf(call.getData()).contains("9800000001"));
    }

    @Test
    public void callbackIsRescheduledToTomorrow() throws Exception {
        CallBacksActivity callbacks = (CallBacksActivity) openFromDrawer(R.id.nav_callbacks);
        awaitShown(callbacks, "Asha Rao");
        View row = callbacks.binding.rvCallbacks.findViewHolderForAdapterPosition(1).itemView;
        String dueBefore = ((android.widget.TextView) row.findViewById(R.id.tvCallbackDue)).getText().toString();
        row.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        androidx.fragment.app.DialogFragment sheet = (androidx.fragment.app.DialogFragment)
                callbacks.getSupportFragmentManager().findFragmentByTag("SetCallbackDialog");
        assertNotNull("no reschedule dialog", sheet);
        View form = sheet.requireDialog().getWindow().getDecorView();
        form.findViewById(R.id.chipTomorrow9).performClick();
        ((android.widget.EditText) form.findViewById(R.id.etCallbackNotes)).setText("Moved to tomorrow");
        form.findViewById(R.id.btnScheduleCallback).performClick();
        await("reschedule saved", () -> !sheet.isAdded());
        await("the callback shows its new time", () -> {
            View moved = callbacks.binding.rvCallbacks.findViewHolderForAdapterPosition(1).itemView;
            return !dueBefore.equals(((android.widget.TextView) moved.findViewById(R.id.tvCallbackDue)).getText().toString());
        });
        // The device runs in India time, as the agents' phones do: the picked time shows as picked.
        String due = ((android.widget.TextView) callbacks.binding.rvCallbacks.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tvCallbackDue)).getText().toString();
        assertTrue(due, due.contains("9:00"));
    }

    @Test
    public void missedCallCardFollowUpChipPicksTheTime() throws Exception {
        android.app.Application application = org.robolectric.RuntimeEnvironment.getApplication();
        org.robolectric.Shadows.shadowOf(application).grantPermissions("android.permission.READ_PHONE_STATE", "android.permission.READ_CALL_LOG");
        // The phone's log row of the missed call (before login, so the stand-in provider types its columns from it).
        com.quadetec.mobilego.DeviceProvider.install();
        android.content.ContentValues log = new android.content.ContentValues();
        log.put(android.provider.CallLog.Calls.NUMBER, "+919811115555");
        log.put(android.provider.CallLog.Calls.TYPE, android.provider.CallLog.Calls.MISSED_TYPE);
        log.put(android.provider.CallLog.Calls.DATE, System.currentTimeMillis() - 10_000);
        log.put(android.provider.CallLog.Calls.DURATION, 0);
        application.getContentResolver().insert(android.provider.CallLog.Calls.CONTENT_URI, log);
        Session.logIn();
        // The caller-ID card of a ringing call, as the app opens it; the call then stops ringing unanswered.
        Intent card = app.telephony.CallHelper.createCallerIdOverlayIntent(application, new com.quadetec.mobilego.util.CallerIdResult(
                "+919811115555", "+919811115555", com.quadetec.mobilego.util.CallSource.NONE, false, false, false, false, false, null), null, false);
        // The card's ripple animation runs for ever: frames wait until the test moves the clock on.
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);
        android.app.Activity overlay = org.robolectric.Robolectric.buildActivity(
                com.quadetec.mobilego.presentation.ui.screens.calls.CallerIdOverlayActivity.class, card).setup().get();
        org.robolectric.shadows.ShadowTelephonyManager phone = org.robolectric.Shadows.shadowOf(application.getSystemService(android.telephony.TelephonyManager.class));
        phone.setCallState(android.telephony.TelephonyManager.CALL_STATE_RINGING, "+919811115555");
        phone.setCallState(android.telephony.TelephonyManager.CALL_STATE_IDLE, "+919811115555");
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        View missed = overlay.getWindow().getDecorView().findViewById(R.id.btnMissedFollowUp);
        assertNotNull("no missed-call card", missed);
        missed.performClick();
        android.app.Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(!sheet.findViewById(R.id.btnMissedFollowUpSchedule).isEnabled());
        sheet.findViewById(R.id.chipFollowUp30Min).performClick();
        assertEquals(R.id.chipFollowUp30Min, ((com.google.android.material.chip.ChipGroup) sheet.findViewById(R.id.chipGroupMissedFollowUp)).getCheckedChipId());
        assertTrue(sheet.findViewById(R.id.btnMissedFollowUpSchedule).isEnabled());
        // Schedule syncs the missed call, finds it in the server's call history and books the follow-up on it.
        sheet.findViewById(R.id.btnMissedFollowUpSchedule).performClick();
        await("follow-up sent", () -> LauncherApplication.server.routes.stream().anyMatch(r -> r.matches("POST calls/log/\\d+/schedule-follow-up")));
        await("the server took it and the dialog closed", () -> !sheet.isShowing());
    }
}
