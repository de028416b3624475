/*
 * Forwards a click on a follow-up item to a two-argument callback, passing the item and the action
 * chosen by actionType: call, edit, delete or reject.
 */
package app.alerts;

import com.quadetec.mobilego.data.remote.models.response.FollowUpDueItem;

import kotlin.jvm.functions.Function2;

public final class FollowUpDueClickListener implements android.view.View.OnClickListener {
    public final int actionType;
    public final FollowUpDueItem item;
    public final Function2 listener;

    /**
     * This constructor fixes type 0, the guarded call handled in onClick.
     */
    public FollowUpDueClickListener(FollowUpDueItem item, Function2 listener) {
        actionType = 0;
        this.item = item;
        this.listener = listener;
    }

    public FollowUpDueClickListener(Function2 listener, FollowUpDueItem item, int actionType) {
        this.actionType = actionType;
        this.listener = listener;
        this.item = item;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(android.view.View view) {
        switch (actionType) {
            case 0:
                // Type 0 calls only when the item reports it can be called and otherwise ignores
                // the click, while type 1 always calls.
                if (item.getCanCall()) {
                    listener.invoke(item, FollowUpAction.CALL);
                }
                break;
            case 1:
                listener.invoke(item, FollowUpAction.CALL);
                break;
            case 2:
                listener.invoke(item, FollowUpAction.EDIT);
                break;
            case 3:
                listener.invoke(item, FollowUpAction.DELETE);
                break;
            // Any type outside 0 to 3, negatives included, sends REJECT.
            default:
                listener.invoke(item, FollowUpAction.REJECT);
                break;
        }
    }
}
