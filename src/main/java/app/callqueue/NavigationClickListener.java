/*
 * Handles clicks in the call history hub, with kind choosing the destination: going back, opening
 * one of the feature screens, or leaving the hub for the call queue or the dashboard. Each
 * instance is bound to one hub activity and one kind when it is built, so the same class serves
 * many buttons. Only the call queue and dashboard destinations finish the hub afterwards, so back
 * from the other screens returns to it.
 */
package app.callqueue;

import android.content.Intent;
import android.view.View;

import com.quadetec.mobilego.presentation.ui.screens.alerts.AlertActivity;
import com.quadetec.mobilego.presentation.ui.screens.callbacks.CallBacksActivity;
import com.quadetec.mobilego.presentation.ui.screens.calls.CallHistoryHubActivity;
import com.quadetec.mobilego.presentation.ui.screens.calls.CallQueueActivity;
import com.quadetec.mobilego.presentation.ui.screens.campaigns.ZalraNorDetailActivity;
import com.quadetec.mobilego.presentation.ui.screens.dashboard.DashboardActivity;
import com.quadetec.mobilego.presentation.ui.screens.engage.EngageHubActivity;
import com.quadetec.mobilego.presentation.ui.screens.leads.LeadsActivity;
import com.quadetec.mobilego.presentation.ui.screens.meetings.SolleTorListActivity;
import com.quadetec.mobilego.presentation.ui.screens.pca.PcaHubActivity;
import com.quadetec.mobilego.presentation.ui.screens.reminders.RemindersActivity;

import kotlin.jvm.internal.Intrinsics;

public final class NavigationClickListener implements View.OnClickListener {
    /**
     * Fixed per instance; values 0 to 12 each pick a case, and any other value takes the dashboard
     * branch.
     */
    public final int kind;
    public final CallHistoryHubActivity activity;

    public NavigationClickListener(CallHistoryHubActivity callHistoryHubActivity, int i) {
        this.kind = i;
        this.activity = callHistoryHubActivity;
    }

    @Override
    public final void onClick(View view) {
        CallHistoryHubActivity callHistoryHubActivity = this.activity;
        switch (this.kind) {
            case 0:
                int i2 = CallHistoryHubActivity.INIT_MARKER;
                // Goes through the back-pressed dispatcher rather than calling finish(), so any
                // registered back callbacks run first.
                callHistoryHubActivity.getOnBackPressedDispatcher().onBackPressed();
                break;
            case 1:
                int i3 = CallHistoryHubActivity.INIT_MARKER;
                callHistoryHubActivity.startActivity(new Intent(callHistoryHubActivity, SolleTorListActivity.class));
                break;
            case 2:
                int i4 = CallHistoryHubActivity.INIT_MARKER;
                callHistoryHubActivity.startActivity(new Intent(callHistoryHubActivity, ZalraNorDetailActivity.class));
                break;
            case 3:
                int i5 = CallHistoryHubActivity.INIT_MARKER;
                // Kinds 3, 4 and 7 all open the same leads screen.
                callHistoryHubActivity.startActivity(new Intent(callHistoryHubActivity, LeadsActivity.class));
                break;
            case 4:
                int i6 = CallHistoryHubActivity.INIT_MARKER;
                callHistoryHubActivity.startActivity(new Intent(callHistoryHubActivity, LeadsActivity.class));
                break;
            case 5:
                int i7 = CallHistoryHubActivity.INIT_MARKER;
                // Kotlin null check that throws if the activity reference is null before it is
                // used as the intent's context.
                Intrinsics.checkNotNullParameter(callHistoryHubActivity, "context");
                // The "extra_scope" value is the only difference between this entry ("all") and
                // kind 9 ("today").
                Intent intentPutExtra = new Intent(callHistoryHubActivity, CallBacksActivity.class).putExtra("extra_scope", "all");
                // putExtra returns the same intent, and this check fails fast if it is ever null.
                Intrinsics.checkNotNullExpressionValue(intentPutExtra, "putExtra(...)");
                callHistoryHubActivity.startActivity(intentPutExtra);
                break;
            case 6:
                int i8 = CallHistoryHubActivity.INIT_MARKER;
                callHistoryHubActivity.startActivity(new Intent(callHistoryHubActivity, RemindersActivity.class));
                break;
            case 7:
                int i9 = CallHistoryHubActivity.INIT_MARKER;
                callHistoryHubActivity.startActivity(new Intent(callHistoryHubActivity, LeadsActivity.class));
                break;
            case 8:
                int i10 = CallHistoryHubActivity.INIT_MARKER;
                callHistoryHubActivity.startActivity(new Intent(callHistoryHubActivity, CallQueueActivity.class));
                // Finishing removes the hub from the back stack, so back from the call queue does
                // not come here.
                callHistoryHubActivity.finish();
                break;
            case 9:
                int i11 = CallHistoryHubActivity.INIT_MARKER;
                Intrinsics.checkNotNullParameter(callHistoryHubActivity, "context");
                Intent intentToday = new Intent(callHistoryHubActivity, CallBacksActivity.class).putExtra("extra_scope", "today");
                Intrinsics.checkNotNullExpressionValue(intentToday, "putExtra(...)");
                callHistoryHubActivity.startActivity(intentToday);
                break;
            case 10:
                int i12 = CallHistoryHubActivity.INIT_MARKER;
                callHistoryHubActivity.startActivity(new Intent(callHistoryHubActivity, AlertActivity.class));
                break;
            case 11:
                int i13 = CallHistoryHubActivity.INIT_MARKER;
                Intrinsics.checkNotNullParameter(callHistoryHubActivity, "context");
                callHistoryHubActivity.startActivity(new Intent(callHistoryHubActivity, PcaHubActivity.class));
                break;
            case 12:
                int i14 = CallHistoryHubActivity.INIT_MARKER;
                Intrinsics.checkNotNullParameter(callHistoryHubActivity, "context");
                Intent intent2 = new Intent(callHistoryHubActivity, EngageHubActivity.class);
                // Opens the engage hub on its first tab, index 0.
                intent2.putExtra("initial_tab", 0);
                callHistoryHubActivity.startActivity(intent2);
                break;
            default:
                int i15 = CallHistoryHubActivity.INIT_MARKER;
                Intent intent3 = new Intent(callHistoryHubActivity, DashboardActivity.class);
                // Applies a fixed flag set before the dashboard is launched, and the hub is then
                // finished as well.
                intent3.setFlags(603979776);
                callHistoryHubActivity.startActivity(intent3);
                callHistoryHubActivity.finish();
                break;
        }
    }
}
