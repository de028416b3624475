/*
 * Handles the buttons of the offline meeting screen, choosing its behaviour from an action code
 * fixed at construction. Action 0 starts an audio recording into the app's files directory, and
 * action 1 stops it and works out the duration. Action 2 builds a JSON description of the
 * recording from the form fields and launches an upload. Action 3 launches a retry of pending
 * meetings, and any other code launches a call-log picker. All of the recording state lives on the
 * activity's public fields, so action 1 and action 2 read what action 0 wrote.
 */
package app.solletor;

import android.media.MediaRecorder;
import android.os.Build;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwnerKt;

import app.callqueue.MediaRecorderFactory;

import com.quadetec.mobilego.R;
import com.quadetec.mobilego.presentation.ui.screens.meetings.OfflineMeetingActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

import androidx.core.content.ContextCompat;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.text.StringsKt;
import androidx.core.app.ActivityCompat;

public final class OfflineMeetingClickListener implements View.OnClickListener {
    /**
     * 0 record, 1 stop, 2 upload, 3 retry pending, anything else pick a call log.
     */
    public final int action;
    public final OfflineMeetingActivity activity;

    public OfflineMeetingClickListener(OfflineMeetingActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View it) {
        try {
            switch (this.action) {
                case 0:
                    OfflineMeetingActivity offlineMeetingActivity = this.activity;
                    // A non-zero result for RECORD_AUDIO takes the branch that passes the
                    // permission name and request code 41 to ActivityCompat.requestPermissions, and nothing is recorded on
                    // this click.
                    if (ContextCompat.checkSelfPermission(offlineMeetingActivity, "android.permission.RECORD_AUDIO") != 0) {
                        ActivityCompat.requestPermissions(offlineMeetingActivity, new String[]{"android.permission.RECORD_AUDIO"}, 41);
                        break;
                    } else {
                        File file = new File(offlineMeetingActivity.getFilesDir(), "offline_meetings");
                        file.mkdirs();
                        // The file name holds the current epoch milliseconds, so each recording
                        // gets its own file.
                        File file2 = new File(file, "meeting_" + System.currentTimeMillis() + ".m4a");
                        MediaRecorder mediaRecorder = Build.VERSION.SDK_INT >= 31 ? MediaRecorderFactory.createMediaRecorder(offlineMeetingActivity) : new MediaRecorder();
                        // MIC source, MPEG_4 container and AAC encoder, all set before
                        // setOutputFile and prepare, because MediaRecorder requires this order
                        // before start.
                        try {
                            mediaRecorder.setAudioSource(1);
                            mediaRecorder.setOutputFormat(2);
                            mediaRecorder.setAudioEncoder(3);
                            mediaRecorder.setOutputFile(file2.getAbsolutePath());
                            mediaRecorder.prepare();
                            mediaRecorder.start();
                        } catch (Throwable startFailure) {
                            mediaRecorder.release();
                            throw startFailure;
                        }
                        // The activity fields are only set after start succeeds; if prepare or
                        // start throws, the exception is rethrown below and any previous state is
                        // left unchanged.
                        offlineMeetingActivity.recorder = mediaRecorder;
                        offlineMeetingActivity.recordingFile = file2;
                        offlineMeetingActivity.recordingStartTime = System.currentTimeMillis();
                        // Enables only Stop while recording, then starts the activity's timer
                        // callback.
                        offlineMeetingActivity.recordingSeconds = 0;
                        ((Button) offlineMeetingActivity.findViewById(R.id.btnRecord)).setEnabled(false);
                        ((Button) offlineMeetingActivity.findViewById(R.id.btnStop)).setEnabled(true);
                        ((Button) offlineMeetingActivity.findViewById(R.id.btnUpload)).setEnabled(false);
                        ((TextView) offlineMeetingActivity.findViewById(R.id.tvStatus)).setText(R.string.offline_meeting_recording);
                        offlineMeetingActivity.timerHandler.post(offlineMeetingActivity.timerRunnable);
                        break;
                    }
                case 1:
                    OfflineMeetingActivity offlineMeetingActivity2 = this.activity;
                    // The timer is removed first so it does not keep updating after the recorder
                    // is gone.
                    offlineMeetingActivity2.timerHandler.removeCallbacks(offlineMeetingActivity2.timerRunnable);
                    // stop can throw, for example when almost nothing was captured; the exception
                    // is ignored so that release and the reset of the UI still run.
                    try {
                        MediaRecorder mediaRecorder2 = offlineMeetingActivity2.recorder;
                        if (mediaRecorder2 != null) {
                            mediaRecorder2.stop();
                        }
                    } catch (Exception unused) {
                    }
                    MediaRecorder mediaRecorder3 = offlineMeetingActivity2.recorder;
                    if (mediaRecorder3 != null) {
                        mediaRecorder3.release();
                    }
                    offlineMeetingActivity2.recorder = null;
                    OfflineMeetingActivity offlineMeetingActivity3 = this.activity;
                    // Elapsed whole seconds since the start, clamped to at least 1; a 400 ms
                    // recording gives 0, which becomes 1.
                    int currentTimeMillis = (int) ((System.currentTimeMillis() - offlineMeetingActivity3.recordingStartTime) / 1000);
                    offlineMeetingActivity3.recordingSeconds = currentTimeMillis;
                    if (currentTimeMillis < 1) {
                        offlineMeetingActivity3.recordingSeconds = 1;
                    }
                    ((TextView) offlineMeetingActivity3.findViewById(R.id.tvTimer)).setText(offlineMeetingActivity3.formatDuration(offlineMeetingActivity3.recordingSeconds));
                    ((Button) offlineMeetingActivity3.findViewById(R.id.btnRecord)).setEnabled(true);
                    ((Button) offlineMeetingActivity3.findViewById(R.id.btnStop)).setEnabled(false);
                    // Upload is enabled only if a recording file exists on disk.
                    File file3 = offlineMeetingActivity3.recordingFile;
                    ((Button) offlineMeetingActivity3.findViewById(R.id.btnUpload)).setEnabled(file3 != null && file3.exists());
                    TextView textView = (TextView) offlineMeetingActivity3.findViewById(R.id.tvStatus);
                    OfflineMeetingActivity offlineMeetingActivity4 = this.activity;
                    textView.setText(offlineMeetingActivity4.getString(R.string.offline_meeting_stopped, offlineMeetingActivity4.formatDuration(offlineMeetingActivity4.recordingSeconds)));
                    return;
                case 2:
                    OfflineMeetingActivity offlineMeetingActivity5 = this.activity;
                    // With no recording file this action does nothing.
                    File file4 = offlineMeetingActivity5.recordingFile;
                    if (file4 != null) {
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
                        // The start time comes from the recording start if it is known. Otherwise
                        // it is derived from the file's last-modified time minus the duration; for
                        // example, a file modified at T with 30 seconds gives T - 30000 ms.
                        Date date = offlineMeetingActivity5.recordingStartTime > 0 ? new Date(offlineMeetingActivity5.recordingStartTime) : new Date(file4.lastModified() - (offlineMeetingActivity5.recordingSeconds * 1000L));
                        String datePicker = ((EditText) offlineMeetingActivity5.findViewById(R.id.etTitle)).getText().toString();
                        // The end time is the start plus the duration. Both times are formatted
                        // without a time zone, in the device's default zone.
                        JSONObject putOpt = new JSONObject().put("path", file4.getAbsolutePath()).put("title", datePicker).put("notes", ((EditText) offlineMeetingActivity5.findViewById(R.id.etNotes)).getText().toString()).put("phone", ((EditText) offlineMeetingActivity5.findViewById(R.id.etPhone)).getText().toString()).put("follow_up_at", ((EditText) offlineMeetingActivity5.findViewById(R.id.etFollowUp)).getText().toString()).put("duration", offlineMeetingActivity5.recordingSeconds).put("started_at", simpleDateFormat.format(date)).put("ended_at", simpleDateFormat.format(new Date(date.getTime() + (offlineMeetingActivity5.recordingSeconds * 1000L))));
                        Number callLogId = offlineMeetingActivity5.callLogId;
                        // The call log id is only included when one has been set on the activity.
                        if (callLogId != null) {
                            putOpt.put("mobile_call_log_id", callLogId.longValue());
                        }
                        // lead_name is added only when the StringsKt.isBlank check on the title is false,
                        // and its value comes from StringsKt.trim applied to the title.
                        if (!StringsKt.isBlank(datePicker)) {
                            putOpt.put("lead_name", StringsKt.trim((CharSequence) datePicker).toString());
                        }
                        // The upload runs in the activity's lifecycle scope, so it is tied to the
                        // activity's lifecycle.
                        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(offlineMeetingActivity5), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> OfflineMeetingUploader.INSTANCE.upload(offlineMeetingActivity5, file4, putOpt, (kotlin.coroutines.Continuation) continuation));
                        break;
                    }
                    break;
                case 3:
                    OfflineMeetingActivity offlineMeetingActivity6 = this.activity;
                    BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(offlineMeetingActivity6), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> PendingMeetingRetrier.INSTANCE.retry(offlineMeetingActivity6, (kotlin.coroutines.Continuation) continuation));
                    break;
                default:
                    OfflineMeetingActivity offlineMeetingActivity7 = this.activity;
                    BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(offlineMeetingActivity7), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> OfflineMeetingCallLogPicker.INSTANCE.pick(offlineMeetingActivity7, (kotlin.coroutines.Continuation) continuation));
                    break;
            }
        } catch (Throwable throwable) {
            // Any failure, including the recorder and JSON checked exceptions, propagates
            // unchanged to the caller.
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows checked exceptions from the recorder and JSON calls without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
