/*
 * Handles a dialog click by switching on an action code fixed at construction, and casts the
 * target object to whatever type that action needs. Action 0 opens the app's system details
 * screen, and 1 invokes a DashboardActionHandler. Action 2 ends the session of a
 * DailyPunchActivity, 3 opens a transfer-number dialog from an ActiveCallActivity, and any other
 * code finishes the activity held by an ActivityHolder. The caller must pair each code with a
 * target of the matching type, or the cast throws ClassCastException when the button is pressed.
 */
package com.quadetec.mobilego.util;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.widget.EditText;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.quadetec.mobilego.R;
import com.quadetec.mobilego.presentation.ui.screens.breaks.DailyPunchActivity;
import com.alsatra.simcalling.presentation.ui.screens.calls.ActiveCallActivity;
import app.dashboard2.DashboardActionHandler;
import app.scanner.ActivityHolder;
import app.calls.listeners.AddCallDialogListener;

public final class ActionDialogClickListener implements DialogInterface.OnClickListener {
    public final int action;
    public final Object target;

    public ActionDialogClickListener(int i, Object obj) {
        this.action = i;
        this.target = obj;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        int action = this.action;
        Object obj = this.target;
        switch (action) {
            case 0:
                Activity activity = (Activity) obj;
                try {
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    // The package: URI names this app for the details-settings intent, and any
                    // failure to start it is caught, so the click then does nothing.
                    intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                    activity.startActivity(intent);
                    break;
                } catch (Exception unused) {
                    break;
                }
            case 1:
                ((DashboardActionHandler) obj).invoke();
                break;
            case 2:
                DailyPunchActivity dailyPunchActivity = (DailyPunchActivity) obj;
                int initialCount = DailyPunchActivity.initialCount;
                dailyPunchActivity.getSessionViewModel().endSession();
                break;
            case 3:
                ActiveCallActivity callActivity = (ActiveCallActivity) obj;
                int stateDefault = ActiveCallActivity.STATE_DEFAULT;
                // Only which == 0, the first row of a list dialog, opens the input dialog; button
                // presses pass negative constants and are ignored here.
                if (i == 0) {
                    final EditText editText = new EditText(callActivity);
                    editText.setHint(callActivity.getString(R.string.enter_number_add_call));
                    editText.setInputType(3); // TYPE_CLASS_PHONE
                    new MaterialAlertDialogBuilder(callActivity)
                            .setTitle(R.string.transfer)
                            .setView(editText)
                            .setPositiveButton(android.R.string.ok, new AddCallDialogListener(editText, callActivity, 1))
                    .setNegativeButton(android.R.string.cancel, null)
                    .show();
                }
                break;
            default:
                ((ActivityHolder) obj).activity.finish();
                break;
        }
    }
}
