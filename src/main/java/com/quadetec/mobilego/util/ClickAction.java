/*
 * Dialog button listener that runs a stored callback and ignores which dialog and button fired.
 */
package com.quadetec.mobilego.util;

import android.content.DialogInterface;

import kotlin.jvm.functions.Function0;

public final class ClickAction implements DialogInterface.OnClickListener {
    public final int mode;
    public final Function0 action;

    public ClickAction(Function0 action, int i) {
        this.mode = i;
        this.action = action;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.mode) {
            case 0:
                // Mode 0 tolerates a null callback and does nothing. Every other mode invokes it
                // directly, so a null callback there throws NullPointerException.
                Function0 actionCallback = this.action;
                if (actionCallback != null) {
                    actionCallback.invoke();
                    break;
                }
                break;
            default:
                this.action.invoke();
                break;
        }
    }
}
