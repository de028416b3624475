/*
 * The taps an alert card can send, as AlertViewHolder reports them. The holder is given the
 * adapter's two-argument handler (item, action), so each tap is turned here into that call with the
 * matching FollowUpAction or SalesTaskAction. Opening a follow-up card calls it only when the item
 * says it may be called, like the guarded click of FollowUpDueClickListener.
 */
package app.alerts;

import com.quadetec.mobilego.data.remote.models.response.FollowUpDueItem;
import com.quadetec.mobilego.data.remote.models.response.SalesTaskAlertItem;

import kotlin.jvm.functions.Function2;

public interface OnAlertAction extends Function2 {

    default void onOpenFollowUpList(FollowUpDueItem item) {
        if (item.getCanCall()) {
            invoke(item, FollowUpAction.CALL);
        }
    }

    default void onCallFollowUp(FollowUpDueItem item) {
        invoke(item, FollowUpAction.CALL);
    }

    default void onEditFollowUp(FollowUpDueItem item) {
        invoke(item, FollowUpAction.EDIT);
    }

    default void onDeleteFollowUp(FollowUpDueItem item) {
        invoke(item, FollowUpAction.DELETE);
    }

    default void onRejectFollowUp(FollowUpDueItem item) {
        invoke(item, FollowUpAction.REJECT);
    }

    default void onOpenSalesTask(SalesTaskAlertItem task) {
        invoke(task, SalesTaskAction.OPEN_TASKS);
    }

    default void onCallSalesTask(SalesTaskAlertItem task) {
        invoke(task, SalesTaskAction.CALL);
    }

    default void onOpenSalesTasksList(SalesTaskAlertItem task) {
        invoke(task, SalesTaskAction.OPEN_TASKS);
    }
}
