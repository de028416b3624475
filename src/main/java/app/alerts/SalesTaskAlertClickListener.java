/*
 * Forwards a click on a sales-task alert to a two-argument callback, passing the item and the
 * action that its actionType stands for.
 */
package app.alerts;

import android.view.View;

import com.quadetec.mobilego.data.remote.models.response.SalesTaskAlertItem;

import kotlin.jvm.functions.Function2;

public final class SalesTaskAlertClickListener implements View.OnClickListener {
    public final int actionType;
    public final Function2 listener;
    public final SalesTaskAlertItem item;

    public SalesTaskAlertClickListener(Function2 listener, SalesTaskAlertItem item, int actionType) {
        this.actionType = actionType;
        this.listener = listener;
        this.item = item;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Only type 1 sends CALL; type 0 and every other value send OPEN_TASKS, so an unexpected
        // type still opens tasks rather than doing nothing.
        switch (actionType) {
            case 0:
                listener.invoke(item, SalesTaskAction.OPEN_TASKS);
                break;
            case 1:
                listener.invoke(item, SalesTaskAction.CALL);
                break;
            default:
                listener.invoke(item, SalesTaskAction.OPEN_TASKS);
                break;
        }
    }
}
