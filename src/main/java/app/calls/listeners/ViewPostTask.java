/*
 * Drives a ripple animation loop around a view on the active call screen. A kind 0 task checks
 * whether the loop should go on; if so it posts a kind 1 task that calls animateRipple, and if not
 * it clears rippleRunning. The two constructors differ only in argument order, and that order
 * alone selects the kind.
 */
package app.calls.listeners;

import android.view.View;

import com.alsatra.simcalling.presentation.ui.screens.calls.ActiveCallActivity;

public final class ViewPostTask implements Runnable {
    public final int kind;
    public final ActiveCallActivity activity;
    public final View view;

    public ViewPostTask(ActiveCallActivity activeCallActivity, View view) {
        this.kind = 0;
        this.activity = activeCallActivity;
        this.view = view;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                ActiveCallActivity activeCallActivity = this.activity;
                // The loop continues only while the call is active and either someone is speaking
                // or the contact has a photo.
                if (activeCallActivity.callActive && (activeCallActivity.isSpeaking || activeCallActivity.hasContactPhoto)) {
                    activeCallActivity.mainHandler.post(new ViewPostTask(this.view, activeCallActivity));
                    return;
                } else {
                    // Clearing rippleRunning records that the loop has stopped.
                    activeCallActivity.rippleRunning = false;
                    return;
                }
            default:
                ActiveCallActivity.animateRipple(this.view, this.activity);
                return;
        }
    }

    public ViewPostTask(View view, ActiveCallActivity activeCallActivity) {
        this.kind = 1;
        this.view = view;
        this.activity = activeCallActivity;
    }
}
