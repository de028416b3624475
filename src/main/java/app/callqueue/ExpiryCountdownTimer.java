/*
 * Countdown that shows the time left on an outbound request as minutes and seconds, ticking every
 * second. When it expires it stops the activity's countdown, shows the expired text and finishes
 * the activity with result code 3 and the call id from its intent.
 */
package app.callqueue;

import android.os.CountDownTimer;
import android.widget.TextView;

import com.quadetec.mobilego.R;
import com.quadetec.mobilego.presentation.ui.screens.calls.OutboundRequestActivity;

public final class ExpiryCountdownTimer extends CountDownTimer {
    public final OutboundRequestActivity activity;
    public final TextView textView;

    public ExpiryCountdownTimer(TextView textView, OutboundRequestActivity outboundRequestActivity, long millisInFuture) {
        super(millisInFuture, 1000L);
        this.textView = textView;
        this.activity = outboundRequestActivity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division splits the remaining time, e.g. 125400 ms gives 125 s, shown as 2 and
        // 5.
        int seconds = (int) (millisUntilFinished / 1000);
        this.textView.setText(this.activity.getString(R.string.outbound_request_expires_in, new Object[]{Integer.valueOf(seconds / 60), Integer.valueOf(seconds % 60)}));
    }

    @Override
    public void onFinish() {
        int token = OutboundRequestActivity.REQUEST_TOKEN;
        this.activity.cancelCountdown();
        this.textView.setText(this.activity.getString(R.string.outbound_request_expired));
        this.activity.finishWithResult(3, this.activity.getIntent().getLongExtra("extra_call_id", -1L));
    }
}
