/*
 * Receives results for the onboarding screen's launchers and routes them back into
 * OnboardingPermissionsActivity, with classId fixing which kind of result obj is. A map result
 * refreshes permissions, status and UI. The two ActivityResult results are handed to handleResult with
 * their b field. A Uri result is stored through setSafRecordingUri as the recording folder.
 */
package app.onboarding;

import android.net.Uri;
import android.widget.Toast;

import app.recording.ui.RecordingFormatDetectTask;

import com.quadetec.mobilego.R;
import com.quadetec.mobilego.presentation.ui.screens.onboarding.OnboardingPermissionsActivity;
import com.quadetec.mobilego.util.CallServiceManager;
import com.quadetec.mobilego.util.UiActionHandler;

import app.recording.CallRecorder;

import java.util.Map;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class OnboardingResultCallback implements ActivityResultCallback {
    public final int classId;
    public final OnboardingPermissionsActivity activity;

    public OnboardingResultCallback(OnboardingPermissionsActivity onboardingPermissionsActivity, int i) {
        this.classId = i;
        this.activity = onboardingPermissionsActivity;
    }

    @Override
    public final void onActivityResult(Object obj) {
        // obj is cast without checks, so a classId paired with the wrong kind of result throws
        // ClassCastException.
        switch (this.classId) {
            case 0: {
                Map permissions = (Map) obj;
                int requestCode = OnboardingPermissionsActivity.REQUEST_CODE;
                // Permissions are re-read first, then status, so that updateUi draws from current
                // data.
                this.activity.refreshPermissions();
                this.activity.refreshStatus();
                this.activity.updateUi();
                return;
            }
            case 1: {
                ActivityResult result = (ActivityResult) obj;
                int requestCode = OnboardingPermissionsActivity.REQUEST_CODE;
                this.activity.handleResult(result.getResultCode());
                return;
            }
            case 2: {
                ActivityResult result = (ActivityResult) obj;
                int requestCode = OnboardingPermissionsActivity.REQUEST_CODE;
                this.activity.handleResult(result.getResultCode());
                return;
            }
            default: {
                Uri uri = (Uri) obj;
                int requestCode = OnboardingPermissionsActivity.REQUEST_CODE;
                OnboardingPermissionsActivity ctx = this.activity;
                // A null Uri skips everything, with no toast.
                if (uri != null) {
                    try {
                        CallServiceManager.setSafRecordingUri(ctx, ctx.getAppPreferences(), ctx.getCallRecorder(), uri);
                        ctx.updateRecordingFolderLabel();
                        ctx.refreshDirectoryStatus();
                        Toast.makeText(ctx, R.string.recording_folder_saved, 0).show();

                        // After saving, the recorder's ioScope is passed to BuildersKt.launch together with
                        // the recorder and a UiActionHandler built with 9 for this activity.
                        CallRecorder rec = ctx.getCallRecorder();
                        UiActionHandler handler = new UiActionHandler(9, ctx);
                        BuildersKt.launch(rec.ioScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new RecordingFormatDetectTask(rec, handler, null));
                        CallServiceManager.startHeartbeatService(ctx);


                        return;
                    } catch (Exception e) {
                        Toast.makeText(ctx, ctx.getString(R.string.error_unknown), 0).show();
                    }
                }
            }


        }
    }
}
