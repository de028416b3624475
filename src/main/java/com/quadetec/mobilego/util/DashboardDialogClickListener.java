/*
 * Dialog click handler bound to a DashboardActivity, where the action code picks the effect. Code
 * 0 opens the app's system details screen. Code 1 hands a new DashboardSessionCoroutine and
 * LifecycleOwnerKt.getLifecycleScope(dashboard) to BuildersKt.launch, and every other code ends the session through
 * the activity's view model. The which argument is never read, so every button of the dialog acts
 * the same.
 */
package com.quadetec.mobilego.util;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import app.dashboard2.DashboardSessionCoroutine;

import com.quadetec.mobilego.presentation.ui.screens.dashboard.DashboardActivity;
import androidx.lifecycle.LifecycleOwnerKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class DashboardDialogClickListener implements DialogInterface.OnClickListener {
    public final int action;
    public final DashboardActivity dashboard;

    /**
     * Takes the activity first and the action code second.
     */
    public DashboardDialogClickListener(DashboardActivity dashboardActivity, int i) {
        this.action = i;
        this.dashboard = dashboardActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        int action = this.action;
        DashboardActivity dashboard = this.dashboard;
        switch (action) {
            case 0:
                // Errors starting settings are swallowed, so the click just closes the dialog.
                try {
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.setData(Uri.fromParts("package", dashboard.getPackageName(), null));
                    dashboard.startActivity(intent);
                    break;
                } catch (Exception unused) {
                    break;
                }
            case 1:
                int initialState = DashboardActivity.INITIAL_STATE;
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(dashboard), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new DashboardSessionCoroutine(dashboard, null, 1));
                break;
            default:
                int state = DashboardActivity.INITIAL_STATE;
                dashboard.getSessionViewModel().endSession();
                break;
        }
    }
}
