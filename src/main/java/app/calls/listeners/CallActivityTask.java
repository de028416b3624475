/*
 * Turns one step of the active call screen into a Runnable, so the call callback, control
 * listeners and dialogs can post it to the activity's main handler and run it there. The action
 * code fixed at construction picks the step. Codes 0 to 9 have their own cases, and any other
 * code, such as the 10 posted on disconnect, falls to the default teardown. Each step reads and
 * writes the activity's fields directly, so it shares the activity's mutable call, recording and
 * hold state.
 */
package app.calls.listeners;

import android.content.Intent;

import com.quadetec.mobilego.R;
import com.quadetec.mobilego.presentation.ui.screens.dialer.DialerActivity;
import com.alsatra.simcalling.presentation.ui.screens.calls.ActiveCallActivity;
import com.alsatra.simcalling.service.CallService;

import app.recording.CallAudioProfiles;
import app.recording.MediaPlayerAssigner;
import app.telephony.CallHelper;
import kotlin.jvm.internal.Intrinsics;
import telecom.calls.CallRegistry;
import androidx.core.content.ContextCompat;
import android.util.Log;

/** Runs one step on the active call screen, chosen by the action code. */
public final class CallActivityTask implements Runnable {
    /**
     * Set once in the constructor; every value outside 0 to 9 selects the default branch.
     */
    public final int action;
    public final ActiveCallActivity activity;

    public CallActivityTask(ActiveCallActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void run() {
        int action = this.action;
        ActiveCallActivity activity = this.activity;
        switch (action) {
            case 0:
                int companion = ActiveCallActivity.companionMarker;
                activity.updateRippleVisibility();
                return;
            case 1:
                // Recording starts only when every guard holds: the call is connected, the
                // completed status is not yet sent, the call has not ended, CallRegistry reports a
                // call needing an overlay, nothing is recording or starting, and ContextCompat.checkSelfPermission for
                // RECORD_AUDIO returns 0. If any guard fails, nothing happens and recordingQueued
                // keeps its value.
                if (activity.callConnected && !activity.completedStatusSent && !activity.callEnded && CallRegistry.hasCallNeedingOverlay() && !activity.isRecording && !activity.getRecordingService().isRecording && !activity.recordingStarting && ContextCompat.checkSelfPermission(activity, "android.permission.RECORD_AUDIO") == 0) {
                    // The queued flag is cleared before startRecording, so this attempt consumes
                    // the queued request.
                    activity.recordingQueued = false;
                    activity.startRecording();
                    return;
                }
                return;
            case 2:
                int companion2 = ActiveCallActivity.companionMarker;
                activity.startRippleAnimation();
                return;
            case 3:
                // The flag is set before the indicator refresh, so the indicator reads the new
                // value.
                activity.isRecording = true;
                activity.updateRecordingIndicator();
                return;
            case 4:
                int companion3 = ActiveCallActivity.companionMarker;
                try {
                    CallService callService = CallService.Companion.getInstance();
                    // Applies the value already in isSpeakerOn, which the speaker button flips
                    // before posting this step. A failure is logged with its message and not
                    // rethrown.
                    CallHelper.setSpeakerRoute(activity.isSpeakerOn);
                    return;
                } catch (Exception exception) {
                    Log.w("ActiveCallActivity", "setSpeakerphone failed: " + exception.getMessage());
                    return;
                }
            case 5:
                int companion4 = ActiveCallActivity.companionMarker;
                // Brings the dialer up on its recents tab, then finishes this screen.
                Intent intent = new Intent(activity, DialerActivity.class);
                intent.putExtra("open_tab", "recents");
                intent.setFlags(603979776);
                activity.startActivity(intent);
                activity.finish();
                return;
            case 6:
                int companion5 = ActiveCallActivity.companionMarker;
                // The add-call dialog's second kind posts this step 1500 ms after placing a new
                // call.
                activity.endCall();
                return;
            case 7:
                int companion6 = ActiveCallActivity.companionMarker;
                activity.updateMultiCallChips();
                return;
            case 8:
                int companion7 = ActiveCallActivity.companionMarker;
                activity.updateCallState();
                return;
            case 9:
                // Runs when the call reports holding: it sets the hold flags, stops the timer,
                // shows the on-hold status and refreshes the hold UI. The looping hold tone starts
                // only when the preferences enable it.
                activity.isOnHold = true;
                activity.pendingUnused = true;
                activity.stopCallTimer();
                String string = activity.getString(R.string.on_hold);
                Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
                activity.setCallStatus(string);
                activity.updateHoldUi();
                CallAudioProfiles callAudioProfileService = activity.getCallAudioProfileService();
                if (callAudioProfileService.appPreferences.isHoldToneEnabled()) {
                    callAudioProfileService.playLoop("hold", new MediaPlayerAssigner(callAudioProfileService, 1));
                }
                return;
            default:
                // Disconnect teardown. The pending connected runnable is removed from the handler
                // before the field is cleared, so it cannot fire after the call ends. Then the
                // timer stops and the completed status is sent.
                CallActivityTask runnable = activity.connectedRunnable;
                if (runnable != null) {
                    activity.mainHandler.removeCallbacks(runnable);
                }
                activity.connectedRunnable = null;
                activity.stopCallTimer();
                activity.sendCompletedStatus();
                return;
        }
    }
}
