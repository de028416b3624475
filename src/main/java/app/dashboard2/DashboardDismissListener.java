/*
 * Serves as a dismiss listener that resets two DashboardActivity fields and ignores the
 * DialogInterface it is given.
 */
package app.dashboard2;

import android.content.DialogInterface;

import com.quadetec.mobilego.presentation.ui.screens.dashboard.DashboardActivity;

/**
 * Clears the activity's offline meeting dialog references once that dialog is dismissed.
 */
public final class DashboardDismissListener implements DialogInterface.OnDismissListener {
    public final DashboardActivity activity;

    public DashboardDismissListener(DashboardActivity dashboardActivity) {
        this.activity = dashboardActivity;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        DashboardActivity dashboardActivity = this.activity;
        // The view and the dialog are cleared together, so neither field keeps pointing at the
        // dismissed dialog.
        dashboardActivity.offlineMeetingDialogView = null;
        dashboardActivity.offlineMeetingDialog = null;
    }
}
