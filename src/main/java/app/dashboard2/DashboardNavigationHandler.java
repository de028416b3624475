/*
 * Dispatches callbacks for the dashboard screen: one class serves several roles, and the `mode`
 * value fixed at construction picks the branch each callback runs. `a` handles permission and
 * activity results. It routes them to recording, the recent-calls picker, a data refresh, today's
 * stats or location updates. `onNavigationItemSelected` handles taps on the bottom bar (mode 2)
 * and on the drawer (every other mode). Both read and write state held on the shared
 * `DashboardActivity`, such as `binding`, `lastPollTime` and the draft fields. So that activity
 * must have its binding set before any navigation item arrives.
 */
package app.dashboard2;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;

import com.google.android.material.navigation.NavigationBarView;
import com.google.android.material.navigation.NavigationView;
import com.quadetec.mobilego.R;
import com.quadetec.mobilego.presentation.ui.screens.activities.ActivitiesActivity;
import com.quadetec.mobilego.presentation.ui.screens.alerts.AlertActivity;
import com.quadetec.mobilego.presentation.ui.screens.breaks.BreakManagementActivity;
import com.quadetec.mobilego.presentation.ui.screens.breaks.DailyPunchActivity;
import com.quadetec.mobilego.presentation.ui.screens.callbacks.CallBacksActivity;
import com.quadetec.mobilego.presentation.ui.screens.calls.CallHistoryHubActivity;
import com.quadetec.mobilego.presentation.ui.screens.calls.CallQueueActivity;
import com.quadetec.mobilego.presentation.ui.screens.campaigns.CampaignListActivity;
import com.quadetec.mobilego.presentation.ui.screens.dashboard.DashboardActivity;
import com.quadetec.mobilego.presentation.ui.screens.dialer.DialerActivity;
import com.quadetec.mobilego.presentation.ui.screens.leads.LeadsActivity;
import com.quadetec.mobilego.presentation.ui.screens.location.LocationActivity;
import com.quadetec.mobilego.presentation.ui.screens.meetings.SolleTorListActivity;
import com.quadetec.mobilego.presentation.ui.screens.reminders.RemindersActivity;
import com.quadetec.mobilego.presentation.ui.screens.settings.SettingsActivity;
import com.quadetec.mobilego.presentation.ui.screens.sim.IxveZoActivity;
import com.quadetec.mobilego.presentation.ui.screens.team.TeamActivity;
import com.quadetec.mobilego.util.CallPermissions;
import com.quadetec.mobilego.util.ActionDialogClickListener;
import com.quadetec.mobilego.util.ClickAction;

import com.quadetec.mobilego.databinding.DashboardBinding;
import hashing.HashUtils;

import java.util.Map;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import kotlin.jvm.internal.Intrinsics;
import androidx.core.app.ActivityOptionsCompat;

/**
 * One instance is created per role. The `mode` argument must match the listener slot the instance
 * is registered in, because `a` and `onNavigationItemSelected` interpret the same numbers
 * differently.
 */
public final class DashboardNavigationHandler implements ActivityResultCallback, NavigationBarView.OnItemSelectedListener, NavigationView.OnNavigationItemSelectedListener {
    /**
     * Activity every branch reads from and acts on; it is never replaced after construction.
     */
    public final DashboardActivity activity;
    /**
     * Branch selector: in `a`, 0, 1, 4 and 5 have their own cases and any other value refreshes
     * data; in `onNavigationItemSelected`, 2 means bottom bar and anything else means drawer.
     */
    public final int mode;

    public DashboardNavigationHandler(DashboardActivity dashboardActivity, int mode) {
        this.mode = mode;
        this.activity = dashboardActivity;
    }

    /**
     * Receives one result object whose runtime type depends on `mode`: a Boolean for 0 and 1, a
     * `ActivityResult` for 2, 3 and unknown modes, and a Map for 4 and 5. A mismatched mode causes a
     * ClassCastException at the cast.
     */
    @Override
    public final void onActivityResult(Object obj) {
        int mode = this.mode;
        DashboardActivity dashboardActivity = this.activity;
        switch (mode) {
            case 0: {
                // Granted starts recording at once; denied shows a short toast (duration 0) and
                // records nothing.
                Boolean granted = (Boolean) obj;
                int initialState = DashboardActivity.INITIAL_STATE;
                if (granted.booleanValue()) {
                    dashboardActivity.startOfflineRecording();
                    break;
                } else {
                    Toast.makeText(dashboardActivity, "Microphone permission is required to record offline meetings.", 0).show();
                    break;
                }
            }
            case 1: {
                Boolean granted = (Boolean) obj;
                // Both draft fields are taken and cleared before anything else. A repeated or late
                // result then finds nulls and does nothing, and the activity keeps no stale
                // references to the views.
                EditText titleField = dashboardActivity.draftTitleField;
                EditText notesField = dashboardActivity.draftNotesField;
                dashboardActivity.draftTitleField = null;
                dashboardActivity.draftNotesField = null;
                // The picker needs both views; if either was already cleared, the result is
                // dropped silently.
                if (titleField != null && notesField != null) {
                    if (!granted.booleanValue()) {
                        // Denial does not stop the picker. It only adds a long toast (duration 1)
                        // first, so the picker opens either way.
                        Toast.makeText(dashboardActivity, R.string.offline_meeting_call_log_permission, 1).show();
                    }
                    dashboardActivity.showRecentCallsPicker(titleField, notesField);
                }
                break;
            }
            case 2:
            case 3:
            default: {
                // The result value is cast but not otherwise used; any arrival simply triggers a
                // refresh with `true`.
                ActivityResult result = (ActivityResult) obj;
                int initialState = DashboardActivity.INITIAL_STATE;
                dashboardActivity.refreshDashboardData(true);
                break;
            }
            case 4: {
                Map permissions = (Map) obj;
                int initialState = DashboardActivity.INITIAL_STATE;
                // The returned map is ignored; the decision re-checks current call-log access
                // through `CallPermissions`. So a partial grant in the map does not matter if
                // access already exists.
                if (CallPermissions.hasCallLogPermission(dashboardActivity)) {
                    dashboardActivity.getDashboardViewModel().loadStatsForToday();
                    break;
                } else {
                    Toast.makeText(dashboardActivity, R.string.call_log_permission_required_message, 1).show();
                    break;
                }
            }
            case 5: {
                Map perms = (Map) obj;
                int initialState = DashboardActivity.INITIAL_STATE;
                boolean selfGranted = true;
                // Location counts as granted if either the fine or the coarse entry of the result
                // map is paired with Boolean.TRUE by `Intrinsics.areEqual`.
                boolean locationGranted = Intrinsics.areEqual(perms.get("android.permission.ACCESS_FINE_LOCATION"), Boolean.TRUE) || Intrinsics.areEqual(perms.get("android.permission.ACCESS_COARSE_LOCATION"), Boolean.TRUE);
                if (!locationGranted) {
                    // Fallback when neither map entry matched: `ContextCompat.checkSelfPermission` is called for fine and
                    // then coarse. Only when both return non-zero is location treated as denied.
                    // For example, fine returns -1 and coarse returns 0, so `selfGranted` stays
                    // true.
                    if (ContextCompat.checkSelfPermission(dashboardActivity, "android.permission.ACCESS_FINE_LOCATION") != 0) {
                        if (ContextCompat.checkSelfPermission(dashboardActivity, "android.permission.ACCESS_COARSE_LOCATION") != 0) {
                            selfGranted = false;
                        }
                    }
                    locationGranted = selfGranted;
                }
                // The explanatory dialog appears only while denied and while
                // `shouldPromptForLocation` allows it. When denied and prompting is off, the
                // method falls through and does nothing.
                if (!locationGranted && dashboardActivity.getAppPreferences().shouldPromptForLocation()) {
                    DashboardActionHandler callback = new DashboardActionHandler(dashboardActivity, 1);
                    // No dialog is built for a finishing activity; the denied case then ends with
                    // no action.
                    if (!dashboardActivity.isFinishing()) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(dashboardActivity);
                        builder.setTitle(R.string.location_permission_title);
                        builder.setMessage(R.string.location_permission_denied_message);
                        // The positive button wraps a `DashboardCallback` built with mode 1. The
                        // negative button gets a listener with code 0 and the activity; both
                        // buttons use string resources.
                        builder.setPositiveButton(R.string.location_permission_allow, new ClickAction(callback, 1));
                        builder.setNegativeButton(R.string.location_permission_open_settings, new ActionDialogClickListener(0, dashboardActivity));
                        // The dialog cannot be dismissed by back or outside touch; the user must
                        // choose one of the two buttons.
                        builder.setCancelable(false);
                        builder.show();
                        break;
                    }
                } else if (locationGranted) {
                    // Reached when either the result map or the fallback check found location
                    // access.
                    dashboardActivity.startLocationUpdates();
                    break;
                }
                break;
            }
        }
    }

    /**
     * Mode 2 handles the bottom bar and any other mode handles the drawer. The bottom-bar path can
     * return false for unknown ids; the drawer path always returns true.
     */
    @Override // com.google.android.material.navigation.NavigationView.OnNavigationItemSelectedListener
    public final boolean onNavigationItemSelected(MenuItem item) {
        int mode = this.mode;
        boolean handled = false;
        DashboardActivity dashboardActivity = this.activity;
        switch (mode) {
            case 2: {
                int initialState = DashboardActivity.INITIAL_STATE;
                Intrinsics.checkNotNullParameter(item, "item");
                // `lastPollTime` on the activity is the shared timestamp for this check, measured
                // with `elapsedRealtime`. That clock counts time since boot, so wall-clock changes
                // cannot break the interval.
                long elapsedRealtime = SystemClock.elapsedRealtime();
                // Ignore taps that arrive within 350 ms of the previous one.
                if (elapsedRealtime - dashboardActivity.lastPollTime >= 350) {
                    // Updated only when the tap is accepted. A burst of taps 100 ms apart
                    // therefore lets only the first through until 350 ms pass since it.
                    dashboardActivity.lastPollTime = elapsedRealtime;
                    int itemId = item.getItemId();
                    if (itemId == R.id.bottom_nav_home) {
                        DashboardBinding dashboardBinding = dashboardActivity.binding;
                        // Every branch that needs the view binding checks it first. If it is
                        // unset, `Intrinsics.throwUninitializedPropertyAccessException` is called and `throw null` raises a
                        // NullPointerException, so the binding must be created before navigation
                        // items arrive.
                        if (dashboardBinding == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                        NestedScrollView nestedScrollView = dashboardBinding.dashboardScrollView;
                        // The arguments are the negated current scroll offsets, which is the
                        // distance back to position 0,0. For example, a scrollY of 480 passes
                        // -480.
                        nestedScrollView.smoothScrollBy(0 - nestedScrollView.getScrollX(), 0 - nestedScrollView.getScrollY());
                    } else if (itemId == R.id.bottom_nav_recent_calls) {
                        DashboardBinding dashboardBinding = dashboardActivity.binding;
                        if (dashboardBinding == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                        dashboardBinding.drawerRoot.closeDrawers();
                        Intent intent = new Intent(dashboardActivity, DialerActivity.class).putExtra("open_tab", "recents");
                        // Only this route adds `extra_from_dashboard`. Both Dialer routes pass the
                        // slide-in-right and slide-out-left animations as the startActivity
                        // options bundle.
                        dashboardActivity.startActivity(intent.putExtra("extra_from_dashboard", true), ActivityOptionsCompat.makeCustomAnimation(dashboardActivity, R.anim.slide_in_right, R.anim.slide_out_left).toBundle());
                    } else if (itemId == R.id.bottom_nav_dialer) {
                        dashboardActivity.openDialer();
                    } else if (itemId == R.id.bottom_nav_contacts) {
                        DashboardBinding dashboardBinding = dashboardActivity.binding;
                        if (dashboardBinding == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                        dashboardBinding.drawerRoot.closeDrawers();
                        Intent intent = new Intent(dashboardActivity, DialerActivity.class).putExtra("open_tab", "contacts");
                        // Same screen as recent calls, but with the contacts tab and without the
                        // dashboard extra.
                        dashboardActivity.startActivity(intent, ActivityOptionsCompat.makeCustomAnimation(dashboardActivity, R.anim.slide_in_right, R.anim.slide_out_left).toBundle());
                    } else if (itemId == R.id.bottom_nav_logout) {
                        // After the confirmation is requested, the bar is moved back to home so
                        // logout does not stay highlighted. If `setSelectedItemId` re-enters this
                        // listener, the 350 ms check set just above returns true without
                        // scrolling.
                        dashboardActivity.confirmLogout();
                        DashboardBinding dashboardBinding = dashboardActivity.binding;
                        if (dashboardBinding == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                        dashboardBinding.dashboardBottomNav.setSelectedItemId(R.id.bottom_nav_home);
                    } else {
                        // Unknown item ids are reported as not handled, so the bar does not mark
                        // them selected.
                        return handled;
                    }
                }
                // Debounced taps also return true, so the tapped item is still treated as handled
                // even though no action ran.
                return true;
            }
            // Drawer handling: each entry calls `drawerRoot.c()`, directly or inside
            // `HashUtils.navigateTo`, before leaving. Dialer and logout are the exceptions and
            // delegate straight to the activity.
            default: {
                int initialState = DashboardActivity.INITIAL_STATE;
                Intrinsics.checkNotNullParameter(item, "item");
                int itemId = item.getItemId();
                // The dashboard entry only runs `drawerRoot.c()`, because this screen is already
                // showing.
                if (itemId == R.id.nav_dashboard) {
                    DashboardBinding dashboardBinding = dashboardActivity.binding;
                    if (dashboardBinding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    dashboardBinding.drawerRoot.closeDrawers();
                } else if (itemId == R.id.nav_call_queue) {
                    DashboardBinding dashboardBinding = dashboardActivity.binding;
                    if (dashboardBinding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    // Most drawer entries share this form: the drawer root, the activity and the
                    // target class go to `HashUtils.navigateTo`, and no extras are added.
                    HashUtils.navigateTo(dashboardBinding.drawerRoot, dashboardActivity, CallQueueActivity.class);
                } else if (itemId == R.id.nav_call_history) {
                    DashboardBinding dashboardBinding = dashboardActivity.binding;
                    if (dashboardBinding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    HashUtils.navigateTo(dashboardBinding.drawerRoot, dashboardActivity, CallHistoryHubActivity.class);
                } else if (itemId == R.id.nav_campaigns) {
                    DashboardBinding dashboardBinding = dashboardActivity.binding;
                    if (dashboardBinding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    HashUtils.navigateTo(dashboardBinding.drawerRoot, dashboardActivity, CampaignListActivity.class);
                } else if (itemId == R.id.nav_breaks) {
                    DashboardBinding dashboardBinding = dashboardActivity.binding;
                    if (dashboardBinding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    HashUtils.navigateTo(dashboardBinding.drawerRoot, dashboardActivity, BreakManagementActivity.class);
                } else if (itemId == R.id.nav_daily_punch) {
                    DashboardBinding dashboardBinding = dashboardActivity.binding;
                    if (dashboardBinding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    HashUtils.navigateTo(dashboardBinding.drawerRoot, dashboardActivity, DailyPunchActivity.class);
                } else if (itemId == R.id.nav_team) {
                    DashboardBinding dashboardBinding = dashboardActivity.binding;
                    if (dashboardBinding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    HashUtils.navigateTo(dashboardBinding.drawerRoot, dashboardActivity, TeamActivity.class);
                } else if (itemId == R.id.nav_offline_meeting) {
                    DashboardBinding dashboardBinding = dashboardActivity.binding;
                    if (dashboardBinding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    HashUtils.navigateTo(dashboardBinding.drawerRoot, dashboardActivity, SolleTorListActivity.class);
                } else if (itemId == R.id.nav_location) {
                    DashboardBinding dashboardBinding = dashboardActivity.binding;
                    if (dashboardBinding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    HashUtils.navigateTo(dashboardBinding.drawerRoot, dashboardActivity, LocationActivity.class);
                } else if (itemId == R.id.nav_leads) {
                    DashboardBinding dashboardBinding = dashboardActivity.binding;
                    if (dashboardBinding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    HashUtils.navigateTo(dashboardBinding.drawerRoot, dashboardActivity, LeadsActivity.class);
                } else if (itemId == R.id.nav_lsq_logs) {
                    DashboardBinding dashboardBinding = dashboardActivity.binding;
                    if (dashboardBinding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    dashboardBinding.drawerRoot.closeDrawers();
                    // Opens the same Leads screen as `nav_leads` but forces a mode flag through
                    // `extra_force_lsq_mode`. That is why this branch builds its own Intent
                    // instead of using `navigateTo`.
                    Intent intent = new Intent(dashboardActivity, LeadsActivity.class);
                    intent.putExtra("extra_force_lsq_mode", true);
                    dashboardActivity.startActivity(intent);
                } else if (itemId == R.id.nav_activities) {
                    DashboardBinding dashboardBinding = dashboardActivity.binding;
                    if (dashboardBinding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    HashUtils.navigateTo(dashboardBinding.drawerRoot, dashboardActivity, ActivitiesActivity.class);
                } else if (itemId == R.id.nav_alerts) {
                    DashboardBinding dashboardBinding = dashboardActivity.binding;
                    if (dashboardBinding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    HashUtils.navigateTo(dashboardBinding.drawerRoot, dashboardActivity, AlertActivity.class);
                } else if (itemId == R.id.nav_callbacks) {
                    DashboardBinding dashboardBinding = dashboardActivity.binding;
                    if (dashboardBinding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    dashboardBinding.drawerRoot.closeDrawers();
                    // The scope extra `all` is added, so this entry builds its Intent directly.
                    Intent intent = new Intent(dashboardActivity, CallBacksActivity.class).putExtra("extra_scope", "all");
                    Intrinsics.checkNotNullExpressionValue(intent, "putExtra(...)");
                    dashboardActivity.startActivity(intent);
                } else if (itemId == R.id.nav_reminders) {
                    DashboardBinding dashboardBinding = dashboardActivity.binding;
                    if (dashboardBinding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    HashUtils.navigateTo(dashboardBinding.drawerRoot, dashboardActivity, RemindersActivity.class);
                } else if (itemId == R.id.nav_dialer) {
                    // Shares the bottom bar's dialer action; no binding check is needed because no
                    // view is touched here.
                    dashboardActivity.openDialer();
                } else if (itemId == R.id.nav_sim_registration) {
                    DashboardBinding dashboardBinding = dashboardActivity.binding;
                    if (dashboardBinding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    dashboardBinding.drawerRoot.closeDrawers();
                    // Any exception from starting the screen is caught and reported with a short
                    // toast; `drawerRoot.c()` has already run either way.
                    try {
                        dashboardActivity.startActivity(new Intent(dashboardActivity, IxveZoActivity.class));
                    } catch (Exception e) {
                        Toast.makeText(dashboardActivity, "SIM Registration feature not available", 0).show();
                    }
                } else if (itemId == R.id.nav_settings) {
                    DashboardBinding dashboardBinding = dashboardActivity.binding;
                    if (dashboardBinding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    HashUtils.navigateTo(dashboardBinding.drawerRoot, dashboardActivity, SettingsActivity.class);
                } else if (itemId == R.id.nav_logout) {
                    // Only asks for confirmation; unlike the bottom bar, nothing is reselected
                    // afterwards.
                    dashboardActivity.confirmLogout();
                }
                // Every drawer id, including ones matched by no branch, is reported as handled.
                return true;
            }
        }
    }
}
