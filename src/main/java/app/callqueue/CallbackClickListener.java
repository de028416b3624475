/*
 * Forwards every click to its DashboardFilterAction and ignores the view, so a tap applies the
 * filter chosen from the action's stored counts.
 */
package app.callqueue;

import android.view.View;

public final class CallbackClickListener implements View.OnClickListener {
    public final int kind;
    public final DashboardFilterAction action;

    public CallbackClickListener(DashboardFilterAction action, int kind) {
        this.kind = kind;
        this.action = action;
    }

    @Override
    public void onClick(View v) {
        action.invoke();
    }
}
