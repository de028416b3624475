/*
 * One instance per in-call dialpad key, created by the keypad dialog. A click appends the key's
 * digit to the dialog's shared input view and starts that DTMF tone on the chosen call. It then
 * posts a TaskRunnable with code 19 for the same call 120 ms later on the activity's main handler.
 */
package app.calls.listeners;

import android.telecom.Call;
import android.view.View;
import android.widget.TextView;

import com.alsatra.simcalling.presentation.ui.screens.calls.ActiveCallActivity;

import app.calls.recording.TaskRunnable;

public final class DtmfClickListener implements View.OnClickListener {
    public final char digit;
    public final ActiveCallActivity activity;
    public final Call call;
    public final TextView inputView;

    public DtmfClickListener(char digit, TextView inputView, Call call, ActiveCallActivity activity) {
        this.digit = digit;
        this.inputView = inputView;
        this.call = call;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        int companion = ActiveCallActivity.companionMarker;
        char c = this.digit;
        String valueOf = String.valueOf(c);
        // The listener only appends, so the input view holds every digit pressed while the dialog
        // is open.
        inputView.append(valueOf);
        Call call = this.call;
        call.playDtmfTone(c);
        // The tone is stopped again shortly after it starts.
        activity.mainHandler.postDelayed(new TaskRunnable(19, call), 120L);
    }
}
