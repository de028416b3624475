/*
 * Holds one BottomSheetDialog and an action number. onClick ends that sheet, and the action number
 * never changes the outcome.
 */
package app.dashboard2;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.quadetec.mobilego.presentation.ui.screens.dashboard.DashboardActivity;

/**
 * Dismisses the given bottom sheet when clicked.
 */
public final class SheetDismissClickListener implements View.OnClickListener {
    public final int action;
    public final BottomSheetDialog dialog;

    public SheetDismissClickListener(BottomSheetDialog bottomSheetDialog, int action) {
        this.action = action;
        this.dialog = bottomSheetDialog;
    }

    @Override
    public final void onClick(View view) {
        // Both branches call dismiss() on the same dialog, so action 0 and every other value
        // behave alike.
        switch (this.action) {
            case 0: {
                int initialState = DashboardActivity.INITIAL_STATE;
                this.dialog.dismiss();
                return;
            }
            default: {
                int initialState = DashboardActivity.INITIAL_STATE;
                this.dialog.dismiss();
                return;
            }
        }
    }
}
