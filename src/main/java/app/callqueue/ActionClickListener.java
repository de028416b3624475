/*
 * Click handler for two forms, chosen by constructor. The first reads two numeric settings from
 * OutboundRequestConfigActivity, clamps them and launches CallSyncCoroutine with them and three
 * switches. The second gathers the DashboardActivity note form, stops any running recording,
 * builds a JSON payload describing the recorded file and launches the upload coroutine. Fields
 * mean different things per variant, so each constructor fixes variant, and the casts in onClick
 * depend on it.
 */
package app.callqueue;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.quadetec.mobilego.presentation.ui.screens.calls.OutboundRequestConfigActivity;
import com.quadetec.mobilego.presentation.ui.screens.dashboard.DashboardActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

import androidx.lifecycle.LifecycleOwnerKt;

import app.dashboard.CallSyncCoroutine;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.ranges.RangesKt;
import kotlin.text.StringsKt;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class ActionClickListener implements View.OnClickListener {
    /**
     * 0 for the outbound-request config form and 1 for the dashboard recording form; only the
     * constructors set it.
     */
    public final int variant;
    public final EditText firstInput;
    public final EditText secondInput;
    public final AppCompatActivity activity;
    /**
     * Holds a switch in variant 0 and the bottom sheet dialog in variant 1; thirdView and lastView
     * are likewise switches in 0, and the phone field and follow-up field in 1.
     */
    public final KeyEvent.Callback host;
    public final TextView thirdView;
    public final TextView lastView;

    public ActionClickListener(EditText editText, EditText editText2, OutboundRequestConfigActivity outboundRequestConfigActivity, SwitchMaterial switchMaterial, SwitchMaterial switchMaterial2, SwitchMaterial switchMaterial3) {
        this.variant = 0;
        this.firstInput = editText;
        this.secondInput = editText2;
        this.activity = outboundRequestConfigActivity;
        this.host = switchMaterial;
        this.thirdView = switchMaterial2;
        this.lastView = switchMaterial3;
    }

    @Override
    public final void onClick(View view) {
        try {
            switch (this.variant) {
                case 0:
                    EditText editText = this.firstInput;
                    EditText editText2 = this.secondInput;
                    OutboundRequestConfigActivity configActivity = (OutboundRequestConfigActivity) this.activity;
                    SwitchMaterial switchMaterial = (SwitchMaterial) this.host;
                    SwitchMaterial switchMaterial2 = (SwitchMaterial) this.thirdView;
                    SwitchMaterial switchMaterial3 = (SwitchMaterial) this.lastView;
                    int token = OutboundRequestConfigActivity.CONFIG_ID;
                    Integer parsedFirst = StringsKt.toIntOrNull(editText.getText().toString());
                    // Empty or non-numeric input falls back to the defaults 60 and 5.
                    int firstValue = parsedFirst != null ? parsedFirst.intValue() : 60;
                    Integer parsedSecond = StringsKt.toIntOrNull(editText2.getText().toString());
                    int secondValue = 5;
                    if (parsedSecond != null) {
                        secondValue = parsedSecond.intValue();
                    }
                    // The first value is clamped to 10..300 and the second to 1..60, e.g. 500
                    // becomes 300 and 0 becomes 1.
                    int coerceInRange = RangesKt.coerceIn(firstValue, 10, 300);
                    int coerceInRange2 = RangesKt.coerceIn(secondValue, 1, 60);
                    // Show the clamped values when the input was out of range
                    if (firstValue != coerceInRange) {
                        editText.setText(String.valueOf(coerceInRange));
                    }
                    if (secondValue != coerceInRange2) {
                        editText2.setText(String.valueOf(coerceInRange2));
                    }
                    // The coroutine runs in the activity's lifecycle scope, so it is cancelled if
                    // the screen is destroyed.
                    BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(configActivity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new CallSyncCoroutine(configActivity, switchMaterial, coerceInRange, coerceInRange2, switchMaterial2, switchMaterial3));
                    return;
                default:
                    EditText editText3 = this.firstInput;
                    EditText editText4 = this.secondInput;
                    DashboardActivity dashboardActivity = (DashboardActivity) this.activity;
                    BottomSheetDialog bottomSheetDialog = (BottomSheetDialog) this.host;
                    MaterialAutoCompleteTextView materialAutoCompleteTextView = (MaterialAutoCompleteTextView) this.thirdView;
                    EditText editText5 = (EditText) this.lastView;
                    int stateToken = DashboardActivity.INITIAL_STATE;
                    // All four fields are trimmed; title comes from the first input and notes from
                    // the second.
                    String title = StringsKt.trim(editText3.getText().toString()).toString();
                    String phone = StringsKt.trim(materialAutoCompleteTextView.getText().toString()).toString();
                    String notes = StringsKt.trim(editText4.getText().toString()).toString();
                    String followUpAt = StringsKt.trim(editText5.getText().toString()).toString();
                    // An active recorder is stopped first, so the file is checked and sent only
                    // after recording has ended.
                    if (dashboardActivity.mediaRecorder != null) {
                        dashboardActivity.stopOfflineRecording(false);
                    }
                    File file = dashboardActivity.recordingFile;
                    // Without an existing recording file the form stays open and only a short
                    // toast is shown.
                    if (file == null || !file.exists()) {
                        Toast.makeText(dashboardActivity, "No recorded audio file to upload", 0).show();
                        return;
                    }
                    // Times are formatted with no zone suffix, in the device's default time zone.
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
                    // Start is recordingStartMillis when positive, else the file's modification
                    // time minus the duration, e.g. lastModified 1,000,000 ms and 30 s give
                    // 970,000 ms; end is start plus the duration.
                    Date date = new Date(dashboardActivity.recordingStartMillis > 0L ? dashboardActivity.recordingStartMillis : file.lastModified() - dashboardActivity.recordingElapsedSeconds * 1000L);
                    Date date2 = new Date(dashboardActivity.recordingElapsedSeconds * 1000L + date.getTime());
                    JSONObject payload = new JSONObject().put("path", file.getAbsolutePath()).put("title", title)
                            .put("notes", notes).put("phone", phone).put("follow_up_at", followUpAt)
                            .put("duration", dashboardActivity.recordingElapsedSeconds)
                            .put("started_at", simpleDateFormat.format(date))
                            .put("ended_at", simpleDateFormat.format(date2));
                    Long callLogId = dashboardActivity.recordingCallLogId;
                    // mobile_call_log_id is added only when the recording is linked to a call log.
                    if (callLogId != null) {
                        payload.put("mobile_call_log_id", callLogId.longValue());
                    }
                    // lead_name repeats the title and is sent only when the title is not blank.
                    if (!StringsKt.isBlank(title)) {
                        payload.put("lead_name", title);
                    }
                    // The coroutine launched here gets the activity, the file, the dialog and the
                    // payload.
                    BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(dashboardActivity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (kotlin.jvm.functions.Function2) new androidx.lifecycle.MultiStepSuspendLambda(dashboardActivity, file, bottomSheetDialog, payload, null, 13));
                    return;
            }
        } catch (Throwable thrown) {
            // Errors reach the click dispatcher unchanged instead of being handled here.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Builds the dashboard variant: firstInput is the title field and secondInput the notes field,
     * as onClick reads them.
     */
    public ActionClickListener(DashboardActivity dashboardActivity, BottomSheetDialog bottomSheetDialog, EditText editText, MaterialAutoCompleteTextView materialAutoCompleteTextView, EditText editText2, EditText editText3) {
        this.variant = 1;
        this.activity = dashboardActivity;
        this.host = bottomSheetDialog;
        this.firstInput = editText;
        this.thirdView = materialAutoCompleteTextView;
        this.secondInput = editText2;
        this.lastView = editText3;
    }

    // Rethrows checked exceptions (such as JSONException) without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
