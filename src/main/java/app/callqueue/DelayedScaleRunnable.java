/*
 * Runs one of three delayed animation steps on the outbound request screen, chosen by kind, and
 * every branch does nothing once the activity is finishing. Kind 0 posts the auto-accept step onto
 * the view's handler. Kind 1 plays one expanding, fading pulse on the view. Any other kind shrinks
 * the view back to normal size and, when that animation ends, starts the chain that shows the
 * calling state.
 */
package app.callqueue;

import android.view.View;

import com.quadetec.mobilego.presentation.ui.screens.calls.OutboundRequestActivity;

public final class DelayedScaleRunnable implements Runnable {
    public final int kind;
    public final OutboundRequestActivity activity;
    public final View view;

    public DelayedScaleRunnable(OutboundRequestActivity outboundRequestActivity, View view, int i) {
        this.kind = i;
        this.activity = outboundRequestActivity;
        this.view = view;
    }

    @Override
    public final void run() {
        int i = this.kind;
        final View view = this.view;
        final OutboundRequestActivity outboundRequestActivity = this.activity;
        switch (i) {
            case 0:
                int i2 = OutboundRequestActivity.INIT_MARKER;
                if (outboundRequestActivity.isFinishing()) {
                    return;
                }
                view.getHandler().post(new OutboundStepRunnable(outboundRequestActivity, 2));
                return;
            case 1:
                int i3 = OutboundRequestActivity.INIT_MARKER;
                if (outboundRequestActivity.isFinishing()) {
                    return;
                }
                View view2 = view;
                view2.setScaleX(0.7f);
                view2.setScaleY(0.7f);
                view2.setAlpha(0.6f);
                // Starts at 70% size and 60% opacity, then grows to 130% while fading out over 2
                // s.
                view2.animate().scaleX(1.3f).scaleY(1.3f).alpha(0.0f).setDuration(2000L).start();
                return;
            default:
                int i4 = OutboundRequestActivity.INIT_MARKER;
                if (outboundRequestActivity.isFinishing()) {
                    return;
                }
                // The end action, OutboundStepRunnable kind 1, waits a further 200 ms before
                // showing the calling state.
                view.animate().scaleX(1.0f).scaleY(1.0f).setDuration(800L).withEndAction(new OutboundStepRunnable(outboundRequestActivity, 1)).start();
                return;
        }
    }
}
