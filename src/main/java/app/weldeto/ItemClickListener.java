/*
 * Forwards a click to action along with the lead item captured at bind time. LeadAdapter uses kind
 * 0 for the row and 1 for the repost button, and both kinds invoke action the same way.
 */
package app.weldeto;

import android.view.View;

import app.dashboard.AgentQueueLeadItem;
import kotlin.jvm.functions.Function1;

public final class ItemClickListener implements View.OnClickListener {

    public final int kind;
    public final Function1 action;
    public final AgentQueueLeadItem item;

    public ItemClickListener(Function1 action, AgentQueueLeadItem item, int i) {
        this.kind = i;
        this.action = action;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                action.invoke(item);
                break;
            default:
                action.invoke(item);
                break;
        }
    }
}
