/*
 * Defers a call-state event to the activity: when run, it passes the stored activity and value to
 * ActiveCallActivity.onCallStateEvent, and both switch branches make that same call whatever
 * action holds.
 */
package app.calls.listeners;

import com.alsatra.simcalling.presentation.ui.screens.calls.ActiveCallActivity;

public final class ActiveCallDelayedAction implements Runnable {
    public final int action;
    public final ActiveCallActivity activity;
    public final int value;

    public ActiveCallDelayedAction(ActiveCallActivity activeCallActivity, int value, int action) {
        this.action = action;
        this.activity = activeCallActivity;
        this.value = value;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0:
                ActiveCallActivity.onCallStateEvent(this.activity, this.value);
                break;
            default:
                ActiveCallActivity.onCallStateEvent(this.activity, this.value);
                break;
        }
    }
}
