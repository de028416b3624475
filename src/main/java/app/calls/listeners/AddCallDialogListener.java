/*
 * Handles the OK button of an add-call dialog. It reads the EditText, passes the text through
 * StringsKt.trim, and places a call to the result when that is not empty. Kind 0 only places the call.
 * Any other kind also posts CallActivityTask action 6, ending the call through the activity 1500
 * ms later.
 */
package app.calls.listeners;

import android.content.DialogInterface;
import android.text.Editable;
import android.widget.EditText;

import com.alsatra.simcalling.presentation.ui.screens.calls.ActiveCallActivity;
import kotlin.text.StringsKt;

public final class AddCallDialogListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final ActiveCallActivity activity;
    public final EditText input;

    public AddCallDialogListener(EditText editText, ActiveCallActivity activeCallActivity, int i) {
        this.kind = i;
        this.input = editText;
        this.activity = activeCallActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // str starts empty, so a null Editable leaves a length of 0 and no call is placed.
        String str = "";
        ActiveCallActivity activity = this.activity;
        EditText input = this.input;
        switch (this.kind) {
            case 0:
                int companion = ActiveCallActivity.companionMarker;
                Editable text = input.getText();
                String string = text != null ? text.toString() : null;
                if (string != null) {
                    str = StringsKt.trim(string).toString();
                }
                // Pressing OK on an empty field just closes the dialog with no call.
                if (str.length() > 0) {
                    activity.placeCall(str);
                    return;
                }
                return;
            default:
                int companion2 = ActiveCallActivity.companionMarker;
                Editable text2 = input.getText();
                String string2 = text2 != null ? text2.toString() : null;
                if (string2 != null) {
                    str = StringsKt.trim(string2).toString();
                }
                if (str.length() > 0) {
                    activity.placeCall(str);
                    // endCall runs on the main handler 1500 ms after placeCall returns; it is
                    // posted only when a call was actually placed.
                    activity.mainHandler.postDelayed(new CallActivityTask(activity, 6), 1500L);
                    return;
                }
                return;
        }
    }
}
