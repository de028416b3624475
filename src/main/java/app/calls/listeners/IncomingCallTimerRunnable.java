/*
 * Runs the incoming-call screen's animations on the activity's handler, chosen by action. Action 0
 * posts a ripple run with no delay, and action 1 posts an accept-button pulse after one second.
 * Actions 2 and 4 animate the ripples, while 3 and any other value pulse the accept button. The
 * runnable never reposts itself; actions 0 and 1 only create a new instance with action 2 or 3 to
 * do the work.
 */
package app.calls.listeners;

import com.alsatra.simcalling.presentation.ui.screens.calls.IncomingCallActivity;

public final class IncomingCallTimerRunnable implements java.lang.Runnable {
    public final int action;
    public final IncomingCallActivity activity;

    public IncomingCallTimerRunnable(IncomingCallActivity incomingCallActivity, int action) {
        this.action = action;
        this.activity = incomingCallActivity;
    }

    @Override
    public final void run() {
        int action = this.action;
        IncomingCallActivity incomingCallActivity = this.activity;
        switch (action) {
            case 0:
                // A 0 ms delay still defers the ripple start to a later pass of the handler's
                // queue rather than running it inline.
                incomingCallActivity.handler.postDelayed(new IncomingCallTimerRunnable(incomingCallActivity, 2), 0L);
                break;
            case 1:
                incomingCallActivity.handler.postDelayed(new IncomingCallTimerRunnable(incomingCallActivity, 3), 1000L);
                break;
            case 2: {
                int stable = IncomingCallActivity.$stable;
                incomingCallActivity.animateRipples();
                break;
            }
            case 3: {
                int stable = IncomingCallActivity.$stable;
                incomingCallActivity.pulseAcceptButton();
                break;
            }
            case 4: {
                int stable = IncomingCallActivity.$stable;
                incomingCallActivity.animateRipples();
                break;
            }
            default: {
                int stable = IncomingCallActivity.$stable;
                incomingCallActivity.pulseAcceptButton();
                break;
            }
        }
    }
}
