/*
 * Broadcast receiver bound to DashboardActivity. Variant 0 handles SESSION_UPDATED by asking the
 * session view model for the current session. Any other variant handles BREAK_TOAST: it shows the
 * trimmed message extra as a long toast, then does the same session refresh. Other actions, or a
 * null intent, are ignored.
 */
package app.dashboard2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.quadetec.mobilego.presentation.ui.screens.dashboard.DashboardActivity;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class DashboardReceiver extends BroadcastReceiver {
    // Selects which broadcast this instance handles.
    public final int variant;
    public final DashboardActivity activity;

    public DashboardReceiver(DashboardActivity dashboardActivity, int i) {
        this.variant = i;
        this.activity = dashboardActivity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        switch (this.variant) {
            case 0:
                String action = intent != null ? intent.getAction() : null;
                if (Intrinsics.areEqual(action, "com.quadetec.mobilego.SESSION_UPDATED")) {
                    DashboardActivity dashboardActivity = this.activity;
                    // No work is done once the activity is finishing or destroyed, so a late
                    // broadcast never touches a dying screen.
                    if (dashboardActivity.isFinishing() || dashboardActivity.isDestroyed()) {
                        return;
                    }
                    dashboardActivity.getSessionViewModel().getCurrentSession();
                    return;
                }
                return;
            default:
                String action2 = intent != null ? intent.getAction() : null;
                if (Intrinsics.areEqual(action2, "com.quadetec.mobilego.BREAK_TOAST")) {
                    DashboardActivity dashboardActivity2 = this.activity;
                    if (dashboardActivity2.isFinishing() || dashboardActivity2.isDestroyed()) {
                        return;
                    }
                    // The intent is non-null here because its action matched.
                    String stringExtra = intent.getStringExtra("break_toast_message");
                    String str = null;
                    if (stringExtra != null) {
                        str = StringsKt.trim(stringExtra).toString();
                    }
                    // A missing extra becomes empty, so a missing or whitespace-only message shows
                    // no toast but the session is still refreshed.
                    if (str == null) {
                        str = "";
                    }
                    if (str.length() > 0) {
                        // Duration 1 is Toast.LENGTH_LONG.
                        Toast.makeText(dashboardActivity2, str, 1).show();
                    }
                    dashboardActivity2.getSessionViewModel().getCurrentSession();
                    return;
                }
                return;
        }
    }
}
