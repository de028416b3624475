/*
 * Runs when the accept or decline button of the outbound request screen has finished its press
 * animation (ForegroundTask kinds 0 and 1 pass it to animateCallButton). Kind 0 accepts the
 * request and places the call; any other kind declines it, which reports response 2 to the
 * server through OutboundTimeoutAction kind 1 and closes the screen. Returns Unit.
 */
package app.callqueue;

import com.quadetec.mobilego.presentation.ui.screens.calls.OutboundRequestActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class CallerIdAudience implements Function0 {
    public final OutboundRequestActivity activity;
    public final int kind;

    public CallerIdAudience(OutboundRequestActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        OutboundRequestActivity activity = this.activity;
        // A screen already closing ignores a late animation end.
        if (activity.isFinishing()) {
            return Unit.INSTANCE;
        }
        switch (this.kind) {
            case 0:
                activity.acceptRequest();
                return Unit.INSTANCE;
            default:
                new OutboundTimeoutAction(activity, 1).invoke();
                return Unit.INSTANCE;
        }
    }
}
