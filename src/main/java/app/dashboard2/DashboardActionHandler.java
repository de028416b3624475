/*
 * Runs the dashboard actions that take no arguments, with the action number fixed at construction
 * choosing one. The actions ask for location permissions, open the dialer recents filtered by call
 * type, or open the callbacks, reminders and call history screens. Each branch works only through
 * the DashboardActivity passed in and returns Unit.INSTANCE.
 */
package app.dashboard2;

import android.content.Intent;

import com.quadetec.mobilego.databinding.DashboardBinding;
import hashing.HashUtils;

import com.quadetec.mobilego.presentation.ui.screens.callbacks.CallBacksActivity;
import com.quadetec.mobilego.presentation.ui.screens.calls.CallHistoryHubActivity;
import com.quadetec.mobilego.presentation.ui.screens.dashboard.DashboardActivity;
import com.quadetec.mobilego.presentation.ui.screens.reminders.RemindersActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

/**
 * Dashboard actions without arguments; {@code action} selects which one this instance runs.
 */
public final class DashboardActionHandler implements Function0 {
    /**
     * Values 0 and 1 run the same foreground location request, and values 2 to 7 open screens. Any
     * other value takes the background location branch.
     */
    public final int action;
    public final DashboardActivity activity;

    public DashboardActionHandler(DashboardActivity dashboardActivity, int action) {
        this.action = action;
        this.activity = dashboardActivity;
    }

    @Override
    public final Object invoke() {
        switch (this.action) {
            case 0:
                // Fine and coarse location are passed together as one array to
                // locationPermissionLauncher.
                this.activity.locationPermissionLauncher.launch(new String[]{"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"});
                return Unit.INSTANCE;
            case 1:
                this.activity.locationPermissionLauncher.launch(new String[]{"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"});
                return Unit.INSTANCE;
            case 2: {
                DashboardActivity dashboardActivity = this.activity;
                int initialState = DashboardActivity.INITIAL_STATE;
                // Actions 2, 3 and 4 map to the recents filters missed, incoming and outgoing, in
                // that order.
                dashboardActivity.openDialerRecents("missed");
                return Unit.INSTANCE;
            }
            case 3: {
                DashboardActivity dashboardActivity2 = this.activity;
                int initialState = DashboardActivity.INITIAL_STATE;
                dashboardActivity2.openDialerRecents("incoming");
                return Unit.INSTANCE;
            }
            case 4: {
                DashboardActivity dashboardActivity3 = this.activity;
                int initialState = DashboardActivity.INITIAL_STATE;
                dashboardActivity3.openDialerRecents("outgoing");
                return Unit.INSTANCE;
            }
            case 5: {
                DashboardActivity dashboardActivity4 = this.activity;
                int initialState = DashboardActivity.INITIAL_STATE;
                Intrinsics.checkNotNullParameter(dashboardActivity4, "context");
                Intent intent = new Intent(dashboardActivity4, CallBacksActivity.class);
                // The callbacks screen is opened with extra_scope set to all.
                intent.putExtra("extra_scope", "all");
                Intrinsics.checkNotNullExpressionValue(intent, "putExtra(...)");
                dashboardActivity4.startActivity(intent);
                return Unit.INSTANCE;
            }
            case 6: {
                DashboardActivity dashboardActivity5 = this.activity;
                int initialState = DashboardActivity.INITIAL_STATE;
                dashboardActivity5.startActivity(new Intent(dashboardActivity5, RemindersActivity.class));
                return Unit.INSTANCE;
            }
            case 7: {
                DashboardActivity dashboardActivity6 = this.activity;
                int initialState = DashboardActivity.INITIAL_STATE;
                DashboardBinding dashboardBinding = dashboardActivity6.binding;
                if (dashboardBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                // Call history opens through the drawer helper, which is given the drawer root. A
                // null binding ends in a throw before this call is reached.
                HashUtils.navigateFromDrawer(dashboardBinding.drawerRoot, dashboardActivity6, CallHistoryHubActivity.class);
                return Unit.INSTANCE;
            }
            default:
                // Background location is passed as a single permission string to
                // locationSettingsLauncher, not inside an array like the foreground request.
                this.activity.backgroundLocationLauncher.launch("android.permission.ACCESS_BACKGROUND_LOCATION");
                return Unit.INSTANCE;
        }
    }
}
