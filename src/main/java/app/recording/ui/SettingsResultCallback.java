/*
 * Receives results of activity launches started from the settings screen, branching on the mode
 * fixed at construction. Mode 0 takes a Uri, stores it as the recording location and refreshes the
 * screen. Mode 1 and the default branch pass the result code to the activity's default dialer
 * handling. Mode 2 reports whether the call screening role is now held.
 */
package app.recording.ui;

import android.net.Uri;
import android.widget.Toast;


import com.quadetec.mobilego.R;
import com.quadetec.mobilego.presentation.ui.screens.settings.SettingsActivity;
import com.quadetec.mobilego.service.HeartbeatService;
import com.quadetec.mobilego.util.CallServiceManager;
import com.quadetec.mobilego.util.CallerIdUtils;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import app.recording.CallRecorder;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;


public final class SettingsResultCallback implements ActivityResultCallback {
    public final int mode;
    public final SettingsActivity activity;

    public SettingsResultCallback(SettingsActivity settingsActivity, int i) {
        this.mode = i;
        this.activity = settingsActivity;
    }

    @Override
    public final void onActivityResult(Object obj) {
        int i = this.mode;
        SettingsActivity settingsActivity = this.activity;
        switch (i) {
            case 0:
                Uri uri = (Uri) obj;
                int i2 = SettingsActivity.DEFAULT_FLAG;
                // A null Uri changes no setting or field and shows no message.
                if (uri != null) {
                    try {
                        // The Uri is stored first so that the refresh, the spinner selection and
                        // the background detection below all read the new location. An exception
                        // from any step up to the background detection ends the sequence with the generic error
                        // toast.
                        CallServiceManager.setSafRecordingUri(settingsActivity, settingsActivity.getAppPreferences(), settingsActivity.getCallRecordingService(), uri);
                        settingsActivity.refreshRecordingPathFields();
                        settingsActivity.selectRecordingFolderSpinner();
                        Toast.makeText(settingsActivity, R.string.recording_folder_saved, 0).show();
                        CallRecorder callRecordingService = settingsActivity.getCallRecordingService();
                        SettingsHintCallback settingsHintCallback = new SettingsHintCallback(settingsActivity, 0);
                        // If it is invoked, SettingsHintCallback mode 0 reselects the folder
                        // spinner and shows the string it receives as the detected folder.
                        BuildersKt.launch(callRecordingService.ioScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new RecordingFormatDetectTask(callRecordingService, settingsHintCallback, null));
                        int i3 = HeartbeatService.DEFAULT_START_ID;
                        CallServiceManager.startHeartbeatService(settingsActivity);
                        return;
                    } catch (Exception unused) {
                        Toast.makeText(settingsActivity, R.string.error_unknown, 0).show();
                        return;
                    }
                }
                return;
            case 1:
                ActivityResult activityResultEvent = (ActivityResult) obj;
                int i4 = SettingsActivity.DEFAULT_FLAG;
                // Mode 1 and the default branch act the same way, passing the result's b field to
                // handleDefaultDialerResult.
                settingsActivity.handleDefaultDialerResult(activityResultEvent.getResultCode());
                return;
            case 2:
                ActivityResult activityResultEvent2 = (ActivityResult) obj;
                int i5 = SettingsActivity.DEFAULT_FLAG;
                int i6 = 0;
                int i7 = activityResultEvent2.getResultCode();
                // Status is refreshed before any toast, so the screen matches the role's actual
                // state whatever the dialog returned.
                settingsActivity.refreshCallerIdStatus();
                // Holding the role counts as success even when the result code is not -1.
                if (CallerIdUtils.isCallScreeningRoleHeld(settingsActivity)) {
                    Toast.makeText(settingsActivity, R.string.caller_id_success, 1).show();
                    return;
                }
                // -1 is Activity.RESULT_OK, so i6 becomes 1 only for an accepted request. An
                // accepted result without the role held shows no toast at all.
                if (i7 == -1) {
                    i6 = 1;
                }
                if (!CallerIdUtils.isCallScreeningRoleHeld(settingsActivity)) {
                    // Only ask for manual setup when the role request was not accepted
                    if (i6 == 0) {
                        Toast.makeText(settingsActivity, R.string.caller_id_manual_required, 1).show();
                    }
                    CallerIdUtils.isCallScreeningRoleHeld(settingsActivity);
                    return;
                }
                return;
            default:
                ActivityResult activityResultEvent3 = (ActivityResult) obj;
                int i8 = SettingsActivity.DEFAULT_FLAG;
                settingsActivity.handleDefaultDialerResult(activityResultEvent3.getResultCode());
                return;
        }
    }
}
