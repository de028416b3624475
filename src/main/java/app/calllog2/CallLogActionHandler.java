/*
 * Acts on a single CallLogResponse for the contact call-history screen, with the behaviour chosen
 * by kind. Every branch identifies the call by ResultKt.callKey and checks the activity's
 * downloadedRecordings map and downloadingKeys set. Kind 0 opens a downloaded recording in an
 * external app, kind 1 returns the stored recording entry, kind 2 reports whether the recording
 * may be fetched, and any other kind starts the download.
 */
package app.calllog2;

import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import app.callkeys.CallKeys;
import app.recording.CallRecorder;
import com.quadetec.mobilego.R;
import com.quadetec.mobilego.data.remote.models.response.CallLogResponse;
import com.quadetec.mobilego.presentation.ui.screens.dialer.ContactCallHistoryActivity;

import java.io.File;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;

public final class CallLogActionHandler implements Function1 {
    public final int kind;
    public final ContactCallHistoryActivity activity;

    public CallLogActionHandler(ContactCallHistoryActivity contactCallHistoryActivity, int kind) {
        this.kind = kind;
        this.activity = contactCallHistoryActivity;
    }

    @Override
    public final Object invoke(Object obj) {
        boolean result = true;
        Unit unit = Unit.INSTANCE;
        ContactCallHistoryActivity activity = this.activity;
        CallLogResponse callLogResponse = (CallLogResponse) obj;
        switch (this.kind) {
            case 0: {
                int flag = ContactCallHistoryActivity.DEFAULT_FLAG;
                RecordingPlayInfo recording = activity.resolvedRecordings.get(CallKeys.keyOf(callLogResponse));
                // Calls without a downloaded entry do nothing and still return the unit value.
                if (recording != null) {
                    String path = ContactCallHistoryActivity.resolvePlayableUrl(recording.playUrl, recording.baseUrl);
                    // The two scheme checks come first; Uri.fromFile is used only when neither
                    // matches and the path exists on disk, and otherwise the string is parsed as
                    // given.
                    Uri audioUri = StringsKt.startsWith(path, "content://", false) ? Uri.parse(path) : StringsKt.startsWith(path, "file://", false) ? Uri.parse(path) : new File(path).exists() ? Uri.fromFile(new File(path)) : Uri.parse(path);
                    Intent viewIntent = new Intent("android.intent.action.VIEW");
                    viewIntent.setDataAndType(audioUri, "audio/*");
                    // Flag 1 is Intent.FLAG_GRANT_READ_URI_PERMISSION, which lets the chosen app
                    // read a content URI it does not own.
                    viewIntent.addFlags(1);
                    try {
                        activity.startActivity(Intent.createChooser(viewIntent, activity.getString(R.string.open_in_voice_recorder)));
                    } catch (Exception e) {
                        // Failing to start the chooser shows a generic error toast instead of
                        // throwing.
                        Toast.makeText(activity, (int) R.string.error_unknown, 0).show();
                    }
                }
                return unit;
            }
            case 1: {
                int flag = ContactCallHistoryActivity.DEFAULT_FLAG;
                // Null when the recording for this call has not been downloaded.
                return activity.resolvedRecordings.get(CallKeys.keyOf(callLogResponse));
            }
            case 2: {
                int flag = ContactCallHistoryActivity.DEFAULT_FLAG;
                String key = CallKeys.keyOf(callLogResponse);
                // A recording that is already downloaded or still downloading skips the checks,
                // and the result stays true.
                if (!activity.resolvedRecordings.containsKey(key) && !activity.pendingKeys.contains(key)) {
                    String recordingUrl = callLogResponse.getRecordingUrl();
                    String url = recordingUrl != null ? StringsKt.trim(recordingUrl).toString() : null;
                    if (url == null) {
                        // A missing recording URL becomes an empty string, so it takes the false
                        // branch below.
                        url = "";
                    }
                    if (url.length() != 0) {
                        // Called before the scheme check, so even a URL that is then rejected
                        // triggers prepareDownloads.
                        activity.prepareDownloads();
                        // Only local, content, or http(s) locations can be fetched.
                        if (!CallRecorder.isLocalOrContentUri(url) && !StringsKt.startsWith(url, "http://", true) && !StringsKt.startsWith(url, "https://", true)) {
                            result = false;
                        }
                    } else {
                        result = false;
                    }
                }
                return result;
            }
            default: {
                int flag = ContactCallHistoryActivity.DEFAULT_FLAG;
                activity.downloadRecording(callLogResponse);
                return unit;
            }
        }
    }
}
