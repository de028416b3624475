/*
 * When the dialog is shown, applies the default-dialer dialog background drawable to the stored
 * dialog's window.
 */
package com.quadetec.mobilego.util;

import android.content.DialogInterface;
import android.view.Window;

import com.quadetec.mobilego.R;
import androidx.appcompat.app.AlertDialog;

public final class DialogBackgroundListener implements DialogInterface.OnShowListener {
    public final int mode;
    public final AlertDialog dialog;

    public DialogBackgroundListener(AlertDialog dialog, int i) {
        this.mode = i;
        this.dialog = dialog;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        // Both modes do the same thing, so the mode value does not change the outcome.
        switch (this.mode) {
            case 0:
                Window window = this.dialog.getWindow();
                // getWindow can return null, in which case no background is applied.
                if (window != null) {
                    window.setBackgroundDrawableResource(R.drawable.bg_dialog_default_dialer);
                }
                break;
            default:
                Window window2 = this.dialog.getWindow();
                if (window2 != null) {
                    window2.setBackgroundDrawableResource(R.drawable.bg_dialog_default_dialer);
                }
                break;
        }
    }
}
