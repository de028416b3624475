/*
 * Handles long presses with one listener per view, where action picks both the behaviour and the
 * type that target is cast to. Action 0 clears the dialer number, action 1 appends a plus sign,
 * and any other value stops an ongoing offline recording on a DashboardActivity.
 */
package app.calllog2;

import android.view.View;

import com.quadetec.mobilego.presentation.ui.screens.dashboard.DashboardActivity;

import kotlin.jvm.internal.Intrinsics;

public final class DialerLongClickListener implements View.OnLongClickListener {
    public final int action;
    public final Object target;

    /**
     * target must match the type that action expects, or the cast in onLongClick throws
     * ClassCastException.
     */
    public DialerLongClickListener(int action, Object obj) {
        this.action = action;
        this.target = obj;
    }

    @Override
    public final boolean onLongClick(View view) {
        Object obj = this.target;
        switch (this.action) {
            case 0:
                DialerFragment dialerFragment = (DialerFragment) obj;
                Intrinsics.checkNotNullParameter(dialerFragment.phoneNumber, "<this>");
                // The builder is emptied in place, hasManualInput is reset, and the display and
                // the search are refreshed to match.
                dialerFragment.phoneNumber.setLength(0);
                dialerFragment.hasManualInput = false;
                dialerFragment.updatePhoneNumberDisplay();
                dialerFragment.updateTruecallerSearch();
                return true;
            case 1:
                ((DialerFragment) obj).appendDigit("+");
                return true;
            default:
                DashboardActivity dashboardActivity = (DashboardActivity) obj;
                // Returns false when no recorder is active, leaving the long press unconsumed.
                if (dashboardActivity.mediaRecorder != null) {
                    dashboardActivity.stopOfflineRecording(true);
                    return true;
                }
                return false;
        }
    }
}
