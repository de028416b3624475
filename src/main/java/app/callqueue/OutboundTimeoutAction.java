/*
 * Ends an outbound call request. Both branches stop the alerts and cancel the countdown and the
 * notification; then kind 0 closes the request, while any other kind sends response 2 for the
 * intent's call id.
 */
package app.callqueue;

import com.quadetec.mobilego.presentation.ui.screens.calls.OutboundRequestActivity;
import kotlin.jvm.functions.Function0;
import kotlin.Unit;
import app.telephony.CallHelper;

public final class OutboundTimeoutAction implements Function0 {
    public final int kind;
    public final OutboundRequestActivity activity;

    public OutboundTimeoutAction(OutboundRequestActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public Object invoke() {
        Unit unit = Unit.INSTANCE;
        OutboundRequestActivity activity = this.activity;
        switch (kind) {
            case 0: {
                activity.stopAlerts();
                // countDownTimer may be unset, and the null check keeps cancel from throwing
                // NullPointerException.
                if (activity.countDownTimer != null) {
                    activity.countDownTimer.cancel();
                }
                CallHelper.cancelNotification(activity);
                activity.closeRequest();
                return unit;
            }
            default: {
                activity.stopAlerts();
                if (activity.countDownTimer != null) {
                    activity.countDownTimer.cancel();
                }
                CallHelper.cancelNotification(activity);
                // A missing extra_call_id extra passes -1 as the id.
                activity.sendCallResponse(2, activity.getIntent().getLongExtra("extra_call_id", -1L));
                return unit;
            }
        }
    }
}
