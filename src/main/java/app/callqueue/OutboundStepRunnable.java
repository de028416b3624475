/*
 * Runs a single step in the outbound request screen's flow, chosen by kind and posted or scheduled
 * by the animation runnables. Kind 0 closes the screen with result code 1. Kind 1 schedules the
 * calling-state step 200 ms later on the activity's handler. Kinds 2 and 5 run auto-accept, and
 * kind 3 and any other value show the calling state. Kind 4 places the queued call and ends
 * auto-accept.
 */
package app.callqueue;

import android.os.CountDownTimer;
import android.util.Log;

import com.quadetec.mobilego.presentation.ui.screens.calls.OutboundRequestActivity;

public final class OutboundStepRunnable implements Runnable {
    public final int kind;
    public final OutboundRequestActivity activity;

    public OutboundStepRunnable(OutboundRequestActivity outboundRequestActivity, int i) {
        this.kind = i;
        this.activity = outboundRequestActivity;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                int i = OutboundRequestActivity.INIT_MARKER;
                // Both checks keep a result and finish from being applied to a screen that is
                // already closing or gone.
                if (!this.activity.isFinishing() && !this.activity.isDestroyed()) {
                    this.activity.setResult(1);
                    this.activity.finish();
                }
                break;
            case 1:
                int i2 = OutboundRequestActivity.INIT_MARKER;
                if (!this.activity.isFinishing()) {
                    this.activity.handler.postDelayed(new OutboundStepRunnable(this.activity, 3), 200L);
                }
                break;
            case 2:
                int i3 = OutboundRequestActivity.INIT_MARKER;
                this.activity.runAutoAccept();
                break;
            case 3:
                int i4 = OutboundRequestActivity.INIT_MARKER;
                this.activity.showCallingState();
                break;
            case 4:
                int i5 = OutboundRequestActivity.INIT_MARKER;
                if (!this.activity.isFinishing()) {
                    Log.d("OutboundRequest", "Auto-accept: placing queued call");
                    this.activity.placeQueuedCall();
                    // The timer may never have been created, so it is cancelled only when present,
                    // after the call is placed and before finishAutoAccept.
                    CountDownTimer countDownTimer = this.activity.autoAcceptTimer;
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }
                    this.activity.finishAutoAccept();
                }
                break;
            case 5:
                int i6 = OutboundRequestActivity.INIT_MARKER;
                this.activity.runAutoAccept();
                break;
            default:
                int i7 = OutboundRequestActivity.INIT_MARKER;
                this.activity.showCallingState();
                break;
        }
    }
}
