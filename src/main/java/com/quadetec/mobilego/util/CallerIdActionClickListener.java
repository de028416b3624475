/*
 * Routes a tap to one of five CallerIdMissedActions handlers, chosen by the mode given at
 * construction, and passes the clicked view on to that handler.
 */
package com.quadetec.mobilego.util;

import android.view.View;

public final class CallerIdActionClickListener implements View.OnClickListener {
    public final int mode;

    public CallerIdActionClickListener(int i) {
        this.mode = i;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View widget) {
        switch (this.mode) {
            case 0:
                CallerIdMissedActions.dismissFollowUpOnCancel(widget);
                break;
            case 1:
                CallerIdMissedActions.dismissFollowUpOnClose(widget);
                break;
            case 2:
                CallerIdMissedActions.dismissOverlayOnTap(widget);
                break;
            case 3:
                CallerIdMissedActions.ignoreOverlayTap(widget);
                break;
            // Every mode outside 0 to 3, including negative values, closes the quick message.
            default:
                CallerIdMissedActions.dismissQuickMessageOnClose(widget);
                break;
        }
    }
}
