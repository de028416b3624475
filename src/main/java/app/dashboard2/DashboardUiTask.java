/*
 * Schedules UI jobs for the dashboard screen as one Runnable whose `mode` picks the job: starting
 * background services, filling the drawer header, animating the bottom bar in, or offering the
 * offline-meeting dialog. Each job first checks that the activity is neither finishing nor
 * destroyed. A delayed post that lands after the screen has closed therefore does nothing.
 */
package app.dashboard2;

import android.util.Log;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.quadetec.mobilego.R;
import com.quadetec.mobilego.data.remote.models.response.DeviceResponse;
import com.quadetec.mobilego.presentation.ui.screens.dashboard.DashboardActivity;
import com.quadetec.mobilego.util.TaggedObjectPayload;
import com.quadetec.mobilego.util.TaggedPayload;

import com.quadetec.mobilego.databinding.DashboardBinding;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

/**
 * One instance is created per job, and `mode` is fixed at construction. Modes 0 and 3 run the same
 * job, and values above 3 fall to the default.
 */
public final class DashboardUiTask implements Runnable {
    public final DashboardActivity activity;
    public final int mode;

    public DashboardUiTask(DashboardActivity dashboardActivity, int mode) {
        this.mode = mode;
        this.activity = dashboardActivity;
    }

    /**
     * The lifecycle guard runs inside `run` rather than when posting, because the state that
     * matters is the one at execution time.
     */
    @Override // java.lang.Runnable
    public final void run() {
        String trimmed;
        int mode = this.mode;
        DashboardActivity dashboardActivity = this.activity;
        // Default for the device line; it stays empty unless a usable device name is found further
        // down.
        String deviceLabel = "";
        switch (mode) {
            case 0: {
                int initialState = DashboardActivity.INITIAL_STATE;
                if (!dashboardActivity.isFinishing() && !dashboardActivity.isDestroyed()) {
                    dashboardActivity.startBackgroundServices();
                    break;
                }
                break;
            }
            case 1: {
                int initialState = DashboardActivity.INITIAL_STATE;
                if (!dashboardActivity.isFinishing() && !dashboardActivity.isDestroyed()) {
                    try {
                        DashboardBinding dashboardBinding = dashboardActivity.binding;
                        if (dashboardBinding == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                        // A view without header views skips the whole header update silently.
                        if (dashboardBinding.navView.getHeaderCount() != 0) {
                            DashboardBinding headerBinding = dashboardActivity.binding;
                            if (headerBinding == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("binding");
                                throw null;
                            }
                            View headerView = headerBinding.navView.getHeaderView(0);
                            if (headerView != null) {
                                TextView nameView = (TextView) headerView.findViewById(R.id.navHeaderName);
                                if (nameView != null) {
                                    String agentName = dashboardActivity.getAppPreferences().getAgentName();
                                    // Stored values win; a null name shows "Agent" and a null
                                    // email shows the placeholder address instead.
                                    if (agentName == null) {
                                        agentName = "Agent";
                                    }
                                    nameView.setText(agentName);
                                }
                                TextView emailView = (TextView) headerView.findViewById(R.id.navHeaderEmail);
                                if (emailView != null) {
                                    String agentEmail = dashboardActivity.getAppPreferences().getAgentEmail();
                                    if (agentEmail == null) {
                                        agentEmail = "agent@example.com";
                                    }
                                    emailView.setText(agentEmail);
                                }
                                // Called with null between the name/email writes and the device
                                // line.
                                dashboardActivity.updateNavHeader(null);
                                TextView deviceView = (TextView) headerView.findViewById(R.id.navHeaderDevice);
                                // The device line is written only when the view model's current
                                // device info is a `TaggedObjectPayload` wrapping a non-null
                                // `DeviceResponse` with a non-null name. Any other payload type
                                // leaves the line as it was.
                                TaggedPayload taggedPayload = (TaggedPayload) dashboardActivity.getDashboardViewModel().getDeviceInfo().getValue();
                                if (taggedPayload instanceof TaggedObjectPayload) {
                                    DeviceResponse deviceResponse = (DeviceResponse) ((TaggedObjectPayload) taggedPayload).value;
                                    if (deviceResponse != null) {
                                        String deviceName = deviceResponse.getDeviceName();
                                        if (deviceName != null) {
                                            trimmed = StringsKt.trim(deviceName).toString();
                                            deviceLabel = trimmed;
                                        }
                                    }
                                    // A blank result skips the write. For example, the name
                                    // "Pixel" yields "Device: Pixel", while an empty label changes
                                    // nothing.
                                    if (deviceLabel.length() > 0 && deviceView != null) {
                                        deviceView.setText("Device: ".concat(deviceLabel));
                                    }
                                }
                                break;
                            }
                        }
                    } catch (Exception e) {
                        // Any failure while filling the header is logged under the
                        // DashboardActivity tag and swallowed, so the posting code never sees it.
                        Log.e("DashboardActivity", "Error updating nav header", e);
                        break;
                    }
                }
                break;
            }
            case 2: {
                int initialState = DashboardActivity.INITIAL_STATE;
                if (!dashboardActivity.isFinishing() && !dashboardActivity.isDestroyed()) {
                    DashboardBinding dashboardBinding = dashboardActivity.binding;
                    if (dashboardBinding != null) {
                        // The animation needs the binding; the unset case calls `Intrinsics.throwUninitializedPropertyAccessException` and
                        // then throws NullPointerException.
                        dashboardBinding.dashboardBottomNav.startAnimation(AnimationUtils.loadAnimation(dashboardActivity, R.anim.slide_up_bottom_nav));
                        break;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                }
                break;
            }
            case 3: {
                int initialState = DashboardActivity.INITIAL_STATE;
                if (!dashboardActivity.isFinishing() && !dashboardActivity.isDestroyed()) {
                    // Repeats mode 0, so either mode number starts the same services.
                    dashboardActivity.startBackgroundServices();
                    break;
                }
                break;
            }
            default: {
                int initialState = DashboardActivity.INITIAL_STATE;
                // The dialog also needs the "SolleTor" feature flag from preferences; when
                // the flag is off, the job ends without showing anything.
                if (!dashboardActivity.isFinishing() && !dashboardActivity.isDestroyed() && dashboardActivity.getAppPreferences().isFeatureEnabled("SolleTor")) {
                    dashboardActivity.showOfflineMeetingDialog();
                    break;
                }
                break;
            }
        }
    }
}
