/*
 * Shows a stored bottom sheet again whenever the dialog this listener is attached to is dismissed,
 * as long as the activity is still alive.
 */
package app.dashboard2;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.quadetec.mobilego.presentation.ui.screens.dashboard.DashboardActivity;

/**
 * Shows the given bottom sheet again when another dialog is dismissed, unless the activity is going away.
 */
public final class DialogReshowListener implements DialogInterface.OnDismissListener {
    public final BottomSheetDialog dialog;
    public final DashboardActivity activity;

    public DialogReshowListener(BottomSheetDialog bottomSheetDialog, DashboardActivity dashboardActivity) {
        this.dialog = bottomSheetDialog;
        this.activity = dashboardActivity;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        int initialState = DashboardActivity.INITIAL_STATE;
        Dialog bottomSheetDialog = this.dialog;
        // A null sheet turns the dismissal into a no-op.
        if (bottomSheetDialog != null) {
            Activity dashboardActivity = this.activity;
            // Showing on a finishing or destroyed activity is skipped. Any exception from show()
            // is swallowed, which leaves the sheet hidden.
            if (!dashboardActivity.isFinishing() && !dashboardActivity.isDestroyed()) {
                try {
                    bottomSheetDialog.show();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
