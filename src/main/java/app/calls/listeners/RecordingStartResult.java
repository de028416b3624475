/*
 * Carries the outcome of a recording start attempt back to the active call screen. run clears
 * recordingStarting in every case. On success it marks recording on, refreshes the indicator and
 * logs the call ID. On failure it clears recordingQueued and reports the error.
 */
package app.calls.listeners;

import android.util.Log;
import android.widget.Toast;

import com.quadetec.mobilego.R;
import com.alsatra.simcalling.presentation.ui.screens.calls.ActiveCallActivity;

import kotlin.jvm.internal.Intrinsics;
import telecom.calls.CallRegistry;
import androidx.core.content.ContextCompat;

public final class RecordingStartResult implements Runnable {
    public final ActiveCallActivity activity;
    public final long callId;
    public final String error;
    public final boolean started;

    public RecordingStartResult(ActiveCallActivity activity, boolean started, long callId, String error) {
        this.activity = activity;
        this.started = started;
        this.callId = callId;
        this.error = error;
    }

    @Override
    public final void run() {
        ActiveCallActivity activity = this.activity;
        activity.recordingStarting = false;
        if (this.started) {
            activity.isRecording = true;
            activity.updateRecordingIndicator();
            Log.d("ActiveCallActivity", "Recording started successfully for call ID: " + this.callId);
            return;
        }
        activity.recordingQueued = false;
        // A failure after the completed status was sent, after the call ended, or with no active
        // call left in CallRegistry is only logged, so no toast appears once the call is gone.
        if (activity.completedStatusSent || activity.callEnded || !CallRegistry.hasActiveCall()) {
            Log.w("ActiveCallActivity",
                    "recordingService.startRecording returned false after call ended — suppressing toast");
            return;
        }
        String str = this.error;
        // A null error is reported as "Unknown".
        if (str == null) {
            str = "Unknown";
        }
        Log.e("ActiveCallActivity", "recordingService.startRecording returned false: " + str);
        // When ContextCompat.checkSelfPermission for RECORD_AUDIO returns 0, the toast joins the failed-to-record text, ":
        // " and the error, for example the failed text followed by ": Unknown". Otherwise it shows
        // the microphone-required message with no error detail.
        String string = ContextCompat.checkSelfPermission(activity,
                "android.permission.RECORD_AUDIO") == 0
                ? activity.getString(R.string.failed_to_record_call) + ": " + str
                : activity.getString(R.string.recording_requires_microphone);
        Intrinsics.checkNotNull(string);
        Toast.makeText(activity, string, 1).show();
    }
}
