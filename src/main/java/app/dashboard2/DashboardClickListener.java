/*
 * Routes taps on dashboard views to DashboardActivity, with the action number fixed at
 * construction picking one branch of onClick. The branches toggle the navigation drawer, confirm
 * check-out, start or end breaks, step the stats date, start a session, open other screens and
 * drive the offline recording control. Several branches read state the activity keeps from
 * observed results, such as session and breakCategories, so their behaviour follows the latest
 * session result. The single local condition starts true and is cleared only by the branch whose
 * test fails.
 */
package app.dashboard2;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import androidx.drawerlayout.widget.DrawerLayout;

import app.activities.ContactActionCallback;
import com.quadetec.mobilego.databinding.DashboardBinding;
import app.prefs2.AppPreferences;
import hashing.HashUtils;

import com.quadetec.mobilego.R;
import com.quadetec.mobilego.data.remote.models.response.SessionResponse;
import com.quadetec.mobilego.presentation.ui.screens.activities.ActivitiesActivity;
import com.quadetec.mobilego.presentation.ui.screens.alerts.AlertActivity;
import com.quadetec.mobilego.presentation.ui.screens.calls.CallQueueActivity;
import com.quadetec.mobilego.presentation.ui.screens.campaigns.CampaignListActivity;
import com.quadetec.mobilego.presentation.ui.screens.campaigns.ZalraNorDetailActivity;
import com.quadetec.mobilego.presentation.ui.screens.dashboard.DashboardActivity;
import com.quadetec.mobilego.presentation.ui.screens.leads.LeadsActivity;
import com.quadetec.mobilego.presentation.ui.screens.location.LocationActivity;
import com.quadetec.mobilego.presentation.ui.screens.profile.AgentProfileActivity;
import com.quadetec.mobilego.presentation.ui.screens.team.TeamActivity;
import com.quadetec.mobilego.util.CallServiceManager;
import com.quadetec.mobilego.util.CallerIdUtils;
import com.quadetec.mobilego.util.DashboardDialogClickListener;
import androidx.appcompat.app.AlertDialog;
import kotlin.jvm.internal.Intrinsics;

/**
 * Click handler for the dashboard's views; {@code action} selects which view this instance serves.
 */
public final class DashboardClickListener implements View.OnClickListener {
    /**
     * Picks the branch: 0 to 15 each have a case, and any other value opens the offline meeting
     * dialog.
     */
    public final int action;
    public final DashboardActivity activity;

    public DashboardClickListener(DashboardActivity dashboardActivity, int action) {
        this.action = action;
        this.activity = dashboardActivity;
    }

    @Override
    public final void onClick(View view) {
        // Starts true on every click. The drawer branch clears it when its view test is false, and
        // the leads branch clears it when LSQ or leads is enabled.
        boolean condition = true;
        switch (this.action) {
            case 0: {
                // Toggles the start-side navigation drawer
                DashboardActivity dashboardActivity = this.activity;
                DashboardBinding dashboardBinding = dashboardActivity.binding;
                if (dashboardBinding != null) {
                    DrawerLayout drawerLayout = dashboardBinding.drawerRoot;
                    // condition stays true only when a view exists for this gravity and
                    // DrawerLayout.k returns true for it. A missing view counts as false.
                    boolean drawerOpen = drawerLayout.isDrawerOpen(8388611);
                    if (!drawerOpen) {
                        condition = false;
                    }
                    if (condition) {
                        DashboardBinding dashboardBinding2 = dashboardActivity.binding;
                        if (dashboardBinding2 != null) {
                            dashboardBinding2.drawerRoot.closeDrawers();
                            return;
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                    } else {
                        DashboardBinding dashboardBinding3 = dashboardActivity.binding;
                        if (dashboardBinding3 != null) {
                            DrawerLayout drawerLayout2 = dashboardBinding3.drawerRoot;
                            if (drawerLayout2 != null) {
                                drawerLayout2.openDrawer(8388611);
                                return;
                            }
                            // If no drawer view matches the gravity, the click throws
                            // IllegalArgumentException naming that gravity instead of returning
                            // quietly.
                            throw new IllegalArgumentException("No drawer view found with gravity " + 8388611);
                        }
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
            }
            case 1: {
                DashboardActivity dashboardActivity2 = this.activity;
                int initialState = DashboardActivity.INITIAL_STATE;
                // The check-out itself runs only from the positive button, through
                // DashboardDialogClickListener with action 2. Cancel is given no listener.
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(dashboardActivity2);
                alertDialogBuilder.setTitle("Check Out");
                alertDialogBuilder.setMessage("Are you sure you want to check out?");
                alertDialogBuilder.setPositiveButton("Check Out", new DashboardDialogClickListener(dashboardActivity2, 2));
                alertDialogBuilder.setNegativeButton("Cancel", null);
                alertDialogBuilder.show();
                return;
            }
            case 2: {
                DashboardActivity dashboardActivity3 = this.activity;
                SessionResponse sessionResponse = dashboardActivity3.session;
                // Uses the same active-session test as DashboardResultHandler: a null session,
                // status no_session or id 0 each ask the user to start a session first.
                if (sessionResponse == null || Intrinsics.areEqual(sessionResponse.getStatus(), "no_session") || sessionResponse.getId() == 0L) {
                    Toast.makeText(dashboardActivity3, "Start your session first.", 0).show();
                } else if (sessionResponse.getBreakRequestPending()) {
                    Toast.makeText(dashboardActivity3, "Break request is awaiting approval from your team lead or manager.", 1).show();
                } else if (sessionResponse.isOnBreak()) {
                    // While on break, the same button ends the break directly, with no dialog.
                    dashboardActivity3.getSessionViewModel().breakOut();
                } else {
                    // Otherwise the break dialog lists breakCategories, the list stored from the
                    // last session result, and is given a ContactActionCallback with action 2.
                    CallerIdUtils.showBreakDialog(dashboardActivity3, dashboardActivity3.breakCategories, new ContactActionCallback(2, dashboardActivity3));
                }
                return;
            }
            case 3: {
                DashboardActivity dashboardActivity4 = this.activity;
                int initialState = DashboardActivity.INITIAL_STATE;
                // Day stepping and reloading go through the dashboard view model. The next-day
                // button's enabled state is set by the date branch of DashboardResultHandler from
                // canAdvanceToNextDay.
                dashboardActivity4.getDashboardViewModel().prevDay();
                return;
            }
            case 4: {
                DashboardActivity dashboardActivity5 = this.activity;
                int initialState = DashboardActivity.INITIAL_STATE;
                dashboardActivity5.getDashboardViewModel().nextDay();
                return;
            }
            case 5: {
                DashboardActivity dashboardActivity6 = this.activity;
                int initialState = DashboardActivity.INITIAL_STATE;
                dashboardActivity6.getDashboardViewModel().loadStatsForToday();
                return;
            }
            case 6:
                // The profile screen goes through settingsResultLauncher, unlike the other screens
                // here, which use startActivity.
                this.activity.settingsResultLauncher.launch(new Intent(this.activity, AgentProfileActivity.class));
                return;
            case 7: {
                DashboardActivity dashboardActivity7 = this.activity;
                int initialState = DashboardActivity.INITIAL_STATE;
                dashboardActivity7.startActivity(new Intent(dashboardActivity7, TeamActivity.class));
                return;
            }
            case 8: {
                DashboardActivity dashboardActivity8 = this.activity;
                int initialState = DashboardActivity.INITIAL_STATE;
                dashboardActivity8.startActivity(new Intent(dashboardActivity8, LocationActivity.class));
                return;
            }
            case 9: {
                DashboardActivity dashboardActivity9 = this.activity;
                int initialState = DashboardActivity.INITIAL_STATE;
                AppPreferences appPreferences = dashboardActivity9.getAppPreferences();
                // condition ends true only when neither LSQ nor leads is enabled, and that opens
                // the recording queue. With leads on and LSQ off, LeadsActivity opens without the
                // extra. With LSQ on, extra_force_lsq_mode is added as true.
                if (CallServiceManager.isLsqEnabled(appPreferences) || CallServiceManager.isLeadsEnabled(appPreferences)) {
                    condition = false;
                }
                if (condition) {
                    dashboardActivity9.startActivity(new Intent(dashboardActivity9, ZalraNorDetailActivity.class));
                } else {
                    Intent intent = new Intent(dashboardActivity9, LeadsActivity.class);
                    if (CallServiceManager.isLsqEnabled(dashboardActivity9.getAppPreferences())) {
                        intent.putExtra("extra_force_lsq_mode", true);
                    }
                    dashboardActivity9.startActivity(intent);
                }
                return;
            }
            case 10: {
                DashboardActivity dashboardActivity10 = this.activity;
                int initialState = DashboardActivity.INITIAL_STATE;
                dashboardActivity10.startActivity(new Intent(dashboardActivity10, ActivitiesActivity.class));
                return;
            }
            case 11: {
                DashboardActivity dashboardActivity11 = this.activity;
                int initialState = DashboardActivity.INITIAL_STATE;
                dashboardActivity11.startActivity(new Intent(dashboardActivity11, AlertActivity.class));
                return;
            }
            case 12: {
                DashboardActivity dashboardActivity12 = this.activity;
                int initialState = DashboardActivity.INITIAL_STATE;
                DashboardBinding dashboardBinding4 = dashboardActivity12.binding;
                if (dashboardBinding4 != null) {
                    // Campaigns and the call queue open through HashUtils.navigateFromDrawer,
                    // which is given the drawer root together with the target screen.
                    HashUtils.navigateFromDrawer(dashboardBinding4.drawerRoot, dashboardActivity12, CampaignListActivity.class);
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
            }
            case 13: {
                DashboardActivity dashboardActivity13 = this.activity;
                DashboardBinding dashboardBinding5 = dashboardActivity13.binding;
                if (dashboardBinding5 != null) {
                    HashUtils.navigateFromDrawer(dashboardBinding5.drawerRoot, dashboardActivity13, CallQueueActivity.class);
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
            }
            case 14: {
                DashboardActivity dashboardActivity14 = this.activity;
                int initialState = DashboardActivity.INITIAL_STATE;
                dashboardActivity14.getSessionViewModel().startSession();
                return;
            }
            case 15:
                // With no mediaRecorder, the tap starts offline recording. Otherwise every tap
                // toggles pause, whether the recording is paused or running.
                if (this.activity.mediaRecorder == null) {
                    this.activity.startOfflineRecording();
                    return;
                } else if (this.activity.recordingPaused) {
                    this.activity.togglePauseRecording();
                    return;
                } else {
                    // Hint once that a long press stops the recording
                    if (!this.activity.servicesStarted) {
                        DashboardActivity dashboardActivity15 = this.activity;
                        dashboardActivity15.servicesStarted = true;
                        Toast.makeText(dashboardActivity15, R.string.offline_meeting_long_press_stop, 0).show();
                    }
                    this.activity.togglePauseRecording();
                    return;
                }
            default: {
                // Any action value not listed, 16 and above or negative, opens the offline meeting
                // dialog.
                DashboardActivity dashboardActivity16 = this.activity;
                int initialState = DashboardActivity.INITIAL_STATE;
                dashboardActivity16.showOfflineMeetingDialog();
                return;
            }
        }
    }
}
