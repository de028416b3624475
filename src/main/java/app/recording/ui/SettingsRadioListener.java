/*
 * Turns radio group selections on the settings screen into string preferences, choosing the group
 * by the mode fixed at construction. Mode 0 handles caller ID audience, mode 1 handles caller ID
 * display mode, and any other mode handles the call recording audio route. Each branch maps the
 * checked radio id to a value and applies it to the activity's shared preferences.
 */
package app.recording.ui;

import android.content.SharedPreferences;
import android.widget.RadioGroup;

import app.di2.Utils;
import app.prefs2.AppPreferences;

import com.quadetec.mobilego.R;
import com.quadetec.mobilego.presentation.ui.screens.settings.SettingsActivity;
import com.quadetec.mobilego.util.CallerIdAudience;
import com.quadetec.mobilego.util.ChipMode;

import java.util.Locale;

public final class SettingsRadioListener implements RadioGroup.OnCheckedChangeListener {
    public final int mode;
    public final SettingsActivity activity;

    public SettingsRadioListener(SettingsActivity settingsActivity, int i) {
        this.mode = i;
        this.activity = settingsActivity;
    }

    @Override
    public final void onCheckedChanged(RadioGroup radioGroup, int i) {
        int i2 = this.mode;
        SettingsActivity settingsActivity = this.activity;
        switch (i2) {
            case 0:
                // Caller ID groups are ignored while updatingCallerIdStatus is set; the recording
                // group has no such guard.
                if (!settingsActivity.updatingCallerIdStatus) {
                    AppPreferences appPreferences = settingsActivity.getAppPreferences();
                    // An id that matches none of the three buttons, such as -1 when the group is
                    // cleared, is stored as UNKNOWN.
                    CallerIdAudience callerIdAudience = i == R.id.radioCallerIdNonContact ? CallerIdAudience.NON_CONTACT : i == R.id.radioCallerIdLeadSpam ? CallerIdAudience.LEAD_SPAM : i == R.id.radioCallerIdAll ? CallerIdAudience.ALL : CallerIdAudience.UNKNOWN;
                    SharedPreferences.Editor editor = appPreferences.getPrefs().edit();
                    // Locale.ROOT keeps the lowercase form the same on every device locale; for
                    // example, radioCallerIdAll gives ALL, which is stored as all.
                    String audienceValue = callerIdAudience.name().toLowerCase(Locale.ROOT);
                    editor.putString("caller_id_audience", audienceValue).apply();
                    return;
                }
                return;
            case 1:
                if (!settingsActivity.updatingCallerIdStatus) {
                    AppPreferences appPreferences2 = settingsActivity.getAppPreferences();
                    ChipMode callerIdDisplayMode = i == R.id.radioCallerIdDisplayIncoming ? ChipMode.INCOMING_CHIP : i == R.id.radioCallerIdDisplayBoth ? ChipMode.BOTH : ChipMode.NOTIFICATION;
                    SharedPreferences.Editor editor2 = appPreferences2.getPrefs().edit();
                    String displayModeValue = callerIdDisplayMode.name().toLowerCase(Locale.ROOT);
                    editor2.putString("caller_id_display_mode", displayModeValue).apply();
                    // The banner flag follows the display mode: true for NOTIFICATION and BOTH,
                    // false for INCOMING_CHIP. For example, radioCallerIdDisplayIncoming stores
                    // incoming_chip and false, and an unmatched id falls back to NOTIFICATION.
                    Utils.putBooleanPref(appPreferences2, "caller_id_banner_enabled", callerIdDisplayMode == ChipMode.NOTIFICATION || callerIdDisplayMode == ChipMode.BOTH);
                    return;
                }
                return;
            default:
                int i3 = SettingsActivity.DEFAULT_FLAG;
                // Any id other than the three recording buttons is stored as auto.
                String str = i == R.id.radioRecordingBluetooth ? "bluetooth" : i == R.id.radioRecordingHeadphone ? "headphone" : i == R.id.radioRecordingPhone ? "phone" : "auto";
                settingsActivity.getAppPreferences().getPrefs().edit().putString("call_recording_mode", str).apply();
                return;
        }
    }
}
