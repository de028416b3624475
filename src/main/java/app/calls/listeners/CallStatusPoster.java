/*
 * Forwards a status string to one of two call screens by posting a DispatchRunnable on that
 * screen's handler. The kind given at construction decides the cast of target: 0 means an
 * ActiveCallActivity and any other value an IncomingCallActivity. A target of the other type makes
 * post throw ClassCastException.
 */
package app.calls.listeners;

import com.alsatra.simcalling.presentation.ui.screens.calls.ActiveCallActivity;
import com.alsatra.simcalling.presentation.ui.screens.calls.IncomingCallActivity;

import app.dispatch2.DispatchRunnable;
import androidx.appcompat.app.AppCompatActivity;

public final class CallStatusPoster {
    public final int kind;
    public final AppCompatActivity target;

    public CallStatusPoster(AppCompatActivity appCompatActivityBase, int i) {
        this.kind = i;
        this.target = appCompatActivityBase;
    }

    public final void post(String str) {
        int i = this.kind;
        AppCompatActivity appCompatActivityBase = this.target;
        switch (i) {
            case 0:
                ActiveCallActivity activeCallActivity = (ActiveCallActivity) appCompatActivityBase;
                int companion = ActiveCallActivity.companionMarker;
                // Code 17 takes the string before the activity; the incoming branch uses code 20
                // with the activity first and the string second.
                activeCallActivity.mainHandler.post(new DispatchRunnable(17, str, activeCallActivity));
                return;
            default:
                IncomingCallActivity incomingCallActivity = (IncomingCallActivity) appCompatActivityBase;
                int companion2 = IncomingCallActivity.companionMarker;
                incomingCallActivity.handler.post(new DispatchRunnable(20, incomingCallActivity, str));
                return;
        }
    }
}
