/*
 * Passes the lead it holds to the action function when the view is clicked. Every kind, 0 to 3 and
 * any other, takes the same path, so kind changes nothing in what a click does. The value returned
 * by the action is dropped.
 */
package app.weldeto;

import android.view.View;

import app.dashboard.CampaignLeadItem;

import kotlin.jvm.functions.Function1;

public final class LeadActionClickListener implements View.OnClickListener {
    public final Function1 action;
    public final int kind;
    public final CampaignLeadItem lead;

    public LeadActionClickListener(Function1 action, CampaignLeadItem lead, int kind) {
        this.kind = kind;
        this.action = action;
        this.lead = lead;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                this.action.invoke(this.lead);
                return;
            case 1:
                this.action.invoke(this.lead);
                return;
            case 2:
                this.action.invoke(this.lead);
                return;
            default:
                this.action.invoke(this.lead);
                return;
        }
    }
}
