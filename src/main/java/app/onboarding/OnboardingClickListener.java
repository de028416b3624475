/*
 * Handles every click on the onboarding permissions screen through one listener class, with
 * classId choosing the button's behaviour. Branches cover opening default-app settings, finishing
 * onboarding once all permissions are granted, asking for the dialer role, picking or resetting
 * the recording folder, enabling call recording, and opening the app's system details page. Every
 * branch works on the activity passed in, using its launchers, preferences, recorder and binding.
 * Several branches end with refreshStatus and updateUi so the screen shows the new state. The
 * classId given at construction must match the button the listener is attached to.
 */
package app.onboarding;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.quadetec.mobilego.R;
import com.quadetec.mobilego.presentation.ui.screens.onboarding.OnboardingPermissionsActivity;
import com.quadetec.mobilego.presentation.ui.screens.splash.SplashActivity;
import com.quadetec.mobilego.util.CallServiceManager;
import com.quadetec.mobilego.util.DefaultDialerHelper;
import com.quadetec.mobilego.util.PickerPath;

import app.binding.FormBinding;

import app.prefs2.AppPreferences;

import app.recording.CallRecorder;

import kotlin.jvm.internal.Intrinsics;
import androidx.activity.result.ActivityResultLauncher;

public final class OnboardingClickListener implements View.OnClickListener {
    public final int classId;
    public final OnboardingPermissionsActivity activity;

    public OnboardingClickListener(OnboardingPermissionsActivity onboardingPermissionsActivity, int i) {
        this.classId = i;
        this.activity = onboardingPermissionsActivity;
    }

    @Override
    public final void onClick(View view) {
        // classId values 0 to 9 have their own branches; any other value falls through to the
        // app-details branch at the end.
        switch (this.classId) {
            case 0: {
                int requestCode = OnboardingPermissionsActivity.REQUEST_CODE;
                OnboardingPermissionsActivity activity = this.activity;
                // A true return only means the settings page opened, not that the role was
                // granted, so the long toast tells the user what to do there.
                if (DefaultDialerHelper.openDefaultAppsSettings(activity)) {
                    Toast.makeText(activity, R.string.set_default_dialer_instructions, 1).show();
                    return;
                } else {
                    Toast.makeText(activity, R.string.default_dialer_failed, 0).show();
                    return;
                }
            }
            case 1: {
                int requestCode = OnboardingPermissionsActivity.REQUEST_CODE;
                OnboardingPermissionsActivity ctx = this.activity;
                String[] strings = ctx.permissions;
                // checkSelfPermission returns 0 for a granted permission, so any other status
                // marks the set incomplete, and the scan stops at the first denial. An empty
                // permissions array counts as all granted.
                boolean allGranted = true;
                int len = strings.length;
                for (int index = 0; index < len; index++) {
                    String permission = strings[index];
                    int status = ctx.checkSelfPermission(permission);
                    if (status != 0) {
                        allGranted = false;
                        break;
                    }
                }
                if (!allGranted) {
                    String message = null;
                    // The rescan finds the denied permission again to pick the message, and both
                    // paths load onboarding_message. The fallback below covers a permission that
                    // became granted between the two scans, which would leave message null.
                    int count = strings.length;
                    for (int index = 0; index < count; index++) {
                        String permission = strings[index];
                        int status = ctx.checkSelfPermission(permission);
                        if (status != 0) {
                            message = ctx.getString(R.string.onboarding_message);
                            break;
                        }
                    }
                    if (message == null) {
                        message = ctx.getString(R.string.onboarding_message);
                    }

                    Intrinsics.checkNotNull(message);
                    Toast.makeText(ctx, message, 0).show();
                    return;
                }


                // Onboarding counts as finished only past this point. first_run_done is written
                // through the raw preferences editor and again through setFlagTrue, and apply
                // commits asynchronously.
                AppPreferences prefs = ctx.getAppPreferences();
                prefs.getPrefs().edit().putBoolean("first_run_done", true).apply();
                prefs.setFlagTrue("first_run_done");

                ctx.getAppPreferences().getPrefs().edit()
                        .putString("last_post_update_setup_version", "2.4.36").apply();

                Intent intent = new Intent(ctx, SplashActivity.class);
                // NEW_TASK together with CLEAR_TASK discards the existing task, so SplashActivity
                // becomes its root and Back cannot return to onboarding; finish then closes this
                // screen too.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                ctx.startActivity(intent);
                ctx.finish();
                return;
            }
            case 2:
                // Requests the whole permissions array at once; this branch itself does not
                // refresh the screen.
                this.activity.permissionLauncher.launch(this.activity.permissions);
                return;
            case 3: {
                int requestCode = OnboardingPermissionsActivity.REQUEST_CODE;
                this.activity.getClass();
                return;
            }
            case 4: {
                int requestCode = OnboardingPermissionsActivity.REQUEST_CODE;
                this.activity.getClass();
                return;
            }
            case 5: {
                int requestCode = OnboardingPermissionsActivity.REQUEST_CODE;
                this.activity.getClass();
                return;
            }
            case 6: {
                int requestCode = OnboardingPermissionsActivity.REQUEST_CODE;
                OnboardingPermissionsActivity ctx = this.activity;
                int sdk = Build.VERSION.SDK_INT;
                DefaultDialerHelper helper = DefaultDialerHelper.INSTANCE;
                ActivityResultLauncher roleLauncher = ctx.roleLauncher;
                ActivityResultLauncher telecomLauncher = ctx.telecomLauncher;
                boolean ok;
                // When the app already holds the role, the helper's path tracking is reset so a
                // later request starts fresh. The branch then counts as success without launching
                // anything.
                if (DefaultDialerHelper.isDefaultDialer(ctx)) {
                    Log.d("DefaultDialerHelper", "Already default dialer");
                    DefaultDialerHelper.currentPath = PickerPath.NONE;
                    DefaultDialerHelper.attemptedPaths.clear();
                    ok = true;
                } else if (!DefaultDialerHelper.isDialerHandledByThisApp(ctx) || !DefaultDialerHelper.hasInCallServiceUi(ctx)) {
                    Log.w("DefaultDialerHelper",
                            "Not eligible for dialer role (dial=" + DefaultDialerHelper.isDialerHandledByThisApp(ctx) +
                                    ", incall=" + DefaultDialerHelper.hasInCallServiceUi(ctx) + ") — opening manual settings");
                    ok = DefaultDialerHelper.openDefaultAppsSettings(ctx);
                } else {
                    // attemptedPaths is cleared before the requests below so each tap starts a new
                    // series of attempts.
                    DefaultDialerHelper.attemptedPaths.clear();
                    Log.d("DefaultDialerHelper",
                            "openSetDefaultDialerUi API=" + sdk +
                                    " manufacturer=" + Build.MANUFACTURER +
                                    " oppoFamily=" + DefaultDialerHelper.isOppoFamily());
                    boolean requested;
                    boolean started;
                    // role request first on most devices, telecom request first on OPPO-family or API 35+
                    if (!DefaultDialerHelper.isOppoFamily() && sdk < 35) {
                        requested = helper.requestRoleDialer(ctx, roleLauncher);
                        if (!requested) {
                            started = helper.requestTelecomDialer(ctx, telecomLauncher);
                        } else {
                            started = requested;
                        }
                        // Example on API 34, non-OPPO: the role request returns false and the
                        // telecom request returns true, so ok is true. Only when both return false
                        // is the settings page tried.
                        ok = started ? true : DefaultDialerHelper.openDefaultAppsSettings(ctx);
                    } else {
                        // Reverse order here: telecom first, then role, then settings. For
                        // example, on API 35 a false telecom request followed by a true role
                        // request gives ok true.
                        if (!helper.requestTelecomDialer(ctx, telecomLauncher)) {
                            requested = helper.requestRoleDialer(ctx, roleLauncher);
                            if (!requested) {
                                ok = DefaultDialerHelper.openDefaultAppsSettings(ctx);
                            } else {
                                ok = true;
                            }
                        } else {
                            ok = true;
                        }
                    }
                }
                // ok is false only when every route, including the settings page, failed, and the
                // binding's toolbar view is then shown. binding must be set before this click;
                // otherwise Intrinsics.throwUninitializedPropertyAccessException is called and throw null raises a NullPointerException.
                if (!ok) {
                    Toast failedToast = Toast.makeText(ctx, R.string.default_dialer_failed, 1);
                    failedToast.show();
                    FormBinding binding = ctx.binding;
                    if (binding != null) {
                        ((TextView) binding.toolbar).setVisibility(View.VISIBLE);
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }

                } else {
                    // Success is re-checked against eligibility, because an ineligible app reaches
                    // ok true just by opening settings. In that case the user is told manual setup
                    // is required and the same view is shown.
                    boolean eligible = DefaultDialerHelper.isDialerHandledByThisApp(ctx) && DefaultDialerHelper.hasInCallServiceUi(ctx);
                    if (!eligible) {
                        Toast manualToast = Toast.makeText(ctx, R.string.default_dialer_manual_required, 1);
                        manualToast.show();
                        FormBinding binding = ctx.binding;
                        if (binding != null) {
                            ((TextView) binding.toolbar).setVisibility(View.VISIBLE);
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }

                    }
                }
                return;
            }
            case 7: {
                ActivityResultLauncher folderLauncher = this.activity.recordingFolderLauncher;
                folderLauncher.launch(null);
                return;
            }
            case 8: {
                int requestCode = OnboardingPermissionsActivity.REQUEST_CODE;
                OnboardingPermissionsActivity ctx = this.activity;
                // Recording setup is gated in order: the dialer role first, then the microphone
                // permission, then storage, and each failed gate shows a toast and returns.
                if (!DefaultDialerHelper.isDefaultDialer(ctx)) {
                    Toast.makeText(ctx, R.string.onboarding_make_default_required, 0).show();
                    return;
                }
                boolean hasMic = ctx.hasPermission("android.permission.RECORD_AUDIO");
                if (!hasMic) {
                    // Requests only RECORD_AUDIO and returns before touching storage, so the user
                    // must tap again once it is granted.
                    ctx.permissionLauncher.launch(new String[]{"android.permission.RECORD_AUDIO"});
                    Toast.makeText(ctx, R.string.recording_requires_microphone, 1).show();
                    return;
                } else {
                    AppPreferences prefs = ctx.getAppPreferences();
                    CallRecorder recorder = ctx.getCallRecorder();
                    boolean ok = DefaultDialerHelper.ensureRecordingStorage(ctx, prefs, recorder);

                    // Only a successful storage check refreshes the screen; on failure the
                    // displayed status stays as it was.
                    if (ok) {
                        Toast.makeText(ctx, R.string.default_dialer_recording_storage_granted, 1).show();
                        ctx.refreshStatus();
                        ctx.updateUi();
                    } else {
                        Toast.makeText(ctx, R.string.default_dialer_recording_storage_failed, 1).show();
                    }
                    return;
                }
            }
            case 9: {
                int requestCode = OnboardingPermissionsActivity.REQUEST_CODE;
                // Resets recording settings through CallServiceManager, then refreshes the folder
                // label and directory status so they match the reset values; the toast reports the
                // folder as saved.
                CallServiceManager.resetRecordingSettings(this.activity, this.activity.getAppPreferences(), this.activity.getCallRecorder());
                this.activity.updateRecordingFolderLabel();
                this.activity.refreshDirectoryStatus();
                Toast.makeText(this.activity, R.string.recording_folder_saved, 0).show();
                return;
            }
            default: {
                int requestCode = OnboardingPermissionsActivity.REQUEST_CODE;
                OnboardingPermissionsActivity ctx = this.activity;
                ctx.getClass();
                try {
                    Intent open = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                    open.setData(Uri.parse("package:" + ctx.getPackageName()));
                    open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    ctx.startActivity(open);
                } catch (Exception e) {
                    Toast.makeText(ctx, R.string.default_dialer_failed, 0).show();
                    return;
                }
                Toast.makeText(ctx, R.string.set_default_dialer_instructions, 1).show();
            }
        }
    }
}
