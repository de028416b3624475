/*
 * Routes checked-state changes from the settings screen's compound buttons to one handler,
 * choosing the action by the mode fixed at construction. Modes 0 to 2 and 7 to 11 write the new
 * state into the activity's shared preferences under a fixed key. Mode 3 only enables or disables
 * a field, and mode 4 also enables or disables two toggles. Modes 4 to 6 hand the state to BuildersKt.launch
 * inside a new EngageTabFragment. The activity's updatingFromConfig, updatingCallerIdStatus and
 * updatingDialerOptions flags make the handler ignore changes the activity makes itself.
 */
package app.recording.ui;

import android.util.Log;
import android.widget.CompoundButton;


import app.binding.SettingsBinding;

import com.quadetec.mobilego.presentation.ui.screens.settings.SettingsActivity;

import androidx.lifecycle.LifecycleOwnerKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class SettingsToggleListener implements CompoundButton.OnCheckedChangeListener {
    /**
     * Selects the branch in onCheckedChanged: 0 to 11 each have their own action, and any other
     * value falls into the default branch.
     */
    public final int mode;
    public final SettingsActivity activity;

    public SettingsToggleListener(SettingsActivity settingsActivity, int i) {
        this.mode = i;
        this.activity = settingsActivity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        int i = this.mode;
        SettingsActivity settingsActivity = this.activity;
        switch (i) {
            case 0:
                int i2 = SettingsActivity.DEFAULT_FLAG;
                // apply() queues the write without blocking the UI thread, and the stored value is
                // exactly the new checked state.
                settingsActivity.getAppPreferences().getPrefs().edit().putBoolean("show_call_recording_options", z).apply();
                return;
            case 1:
                int i3 = SettingsActivity.DEFAULT_FLAG;
                settingsActivity.getAppPreferences().getPrefs().edit().putBoolean("recording_use_mode_in_communication", z).apply();
                return;
            case 2:
                int i4 = SettingsActivity.DEFAULT_FLAG;
                settingsActivity.getAppPreferences().getPrefs().edit().putBoolean("allow_any_sim_for_calling", z).apply();
                // Only this key is also logged, under the SimCallPolicy tag.
                Log.i("SimCallPolicy", "settings allowAnySim=" + z);
                return;
            case 3:
                SettingsBinding binding = settingsActivity.binding;
                // No preference is written here; the toggle only enables or disables firstInput,
                // so unchecking it disables the input.
                binding.firstInput.setEnabled(z);
                return;
            case 4:
                // While updatingFromConfig is true, nothing is propagated and no widget is
                // changed; cases 5 and 6 use the same guard.
                if (!settingsActivity.updatingFromConfig) {
                    SettingsBinding binding2 = settingsActivity.binding;
                    binding2.tenthToggle.setEnabled(z);
                    binding2.ninthToggle.setEnabled(z);
                    // The last EngageTabFragment argument (0 here, 1 and 2 in the next two cases)
                    // is the only difference between the work of these three toggles.
                    BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(settingsActivity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (kotlin.jvm.functions.Function2) new SaveSettingsTask(settingsActivity, z, 0));
                    return;
                }
                return;
            case 5:
                if (!settingsActivity.updatingFromConfig) {
                    BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(settingsActivity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (kotlin.jvm.functions.Function2) new SaveSettingsTask(settingsActivity, z, 1));
                    return;
                }
                return;
            case 6:
                if (!settingsActivity.updatingFromConfig) {
                    BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(settingsActivity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (kotlin.jvm.functions.Function2) new SaveSettingsTask(settingsActivity, z, 2));
                    return;
                }
                return;
            case 7:
                // Caller ID toggles 7 to 11 are ignored while updatingCallerIdStatus is set, so
                // the activity can refresh them without rewriting the same values.
                if (!settingsActivity.updatingCallerIdStatus) {
                    settingsActivity.getAppPreferences().getPrefs().edit().putBoolean("caller_id_features_enabled", z).apply();
                    // Only this master switch also enables or disables the dependent caller ID
                    // options.
                    settingsActivity.setCallerIdOptionsEnabled(z);
                    return;
                }
                return;
            case 8:
                if (!settingsActivity.updatingCallerIdStatus) {
                    settingsActivity.getAppPreferences().getPrefs().edit().putBoolean("caller_id_show_lead", z).apply();
                    return;
                }
                return;
            case 9:
                if (!settingsActivity.updatingCallerIdStatus) {
                    settingsActivity.getAppPreferences().getPrefs().edit().putBoolean("caller_id_show_spam", z).apply();
                    return;
                }
                return;
            case 10:
                if (!settingsActivity.updatingCallerIdStatus) {
                    settingsActivity.getAppPreferences().getPrefs().edit().putBoolean("caller_id_show_trai", z).apply();
                    return;
                }
                return;
            case 11:
                if (!settingsActivity.updatingCallerIdStatus) {
                    settingsActivity.getAppPreferences().getPrefs().edit().putBoolean("caller_id_auto_reject_blocked", z).apply();
                    return;
                }
                return;
            default:
                // Guard flag prevents re-entry while the other toggle is reset
                if (!settingsActivity.updatingDialerOptions) {
                    // The flag must be set before setChecked, because setChecked(false) runs that
                    // toggle's listener synchronously when its state changes. If that listener
                    // also runs this branch, it sees the flag and returns at once. fifteenthToggle
                    // is unchecked whatever z is.
                    settingsActivity.updatingDialerOptions = true;
                    SettingsBinding binding3 = settingsActivity.binding;
                    binding3.fifteenthToggle.setChecked(false);
                    settingsActivity.updatingDialerOptions = false;
                    return;
                }
                return;
        }
    }
}
