/*
 * Click handler for the location screen whose kind picks the action. Kinds 0 and 1 open the date
 * picker with true and false respectively. Kind 2 dismisses callsDialog, and any other value
 * dismisses historyDialog. If the relevant dialog field is null, the click does nothing. One class
 * serves several views, each created with a different kind value.
 */
package app.location;

import android.view.View;

import com.quadetec.mobilego.presentation.ui.screens.location.LocationActivity;

import androidx.appcompat.app.AppCompatDialog;

import java.text.SimpleDateFormat;

public final class ActionClickListener implements View.OnClickListener {
    public final int kind;
    public final LocationActivity activity;

    public ActionClickListener(LocationActivity locationActivity, int i) {
        this.kind = i;
        this.activity = locationActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                SimpleDateFormat simpleDateFormat = LocationActivity.dateFormat;
                this.activity.showDatePicker(true);
                return;
            case 1:
                SimpleDateFormat simpleDateFormat2 = LocationActivity.dateFormat;
                this.activity.showDatePicker(false);
                return;
            case 2:
                AppCompatDialog dialog = this.activity.callsDialog;
                if (dialog != null) {
                    dialog.dismiss();
                    return;
                }
                return;
            default:
                AppCompatDialog dialog2 = this.activity.historyDialog;
                if (dialog2 != null) {
                    dialog2.dismiss();
                    return;
                }
                return;
        }
    }
}
