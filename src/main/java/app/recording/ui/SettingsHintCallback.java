/*
 * Implements the Function1 callback with a String argument: it reselects the recording folder
 * spinner, shows the string as the detected recording folder, and returns Unit.INSTANCE. Both modes run
 * the same steps, so the mode value changes nothing. SettingsResultCallback creates it with mode
 * 0.
 */
package app.recording.ui;

import com.quadetec.mobilego.presentation.ui.screens.settings.SettingsActivity;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class SettingsHintCallback implements Function1 {
    public final int mode;
    public final SettingsActivity activity;

    public SettingsHintCallback(SettingsActivity settingsActivity, int i) {
        this.mode = i;
        this.activity = settingsActivity;
    }

    @Override
    public final Object invoke(Object obj) {
        int i = this.mode;
        Unit unit = Unit.INSTANCE;
        SettingsActivity settingsActivity = this.activity;
        String str = (String) obj;
        switch (i) {
            case 0:
                int i2 = SettingsActivity.DEFAULT_FLAG;
                settingsActivity.selectRecordingFolderSpinner();
                settingsActivity.showDetectedRecordingFolder(str);
                return unit;
            default:
                int i3 = SettingsActivity.DEFAULT_FLAG;
                settingsActivity.selectRecordingFolderSpinner();
                settingsActivity.showDetectedRecordingFolder(str);
                return unit;
        }
    }
}
