/*
 * Continuation for CampaignApiService.getCampaignLeads; each resume records the result and calls
 * getCampaignLeads(0, this) again.
 */
package app.data.remote;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class LoadItemsStateAlt extends ContinuationImpl {
    public final CampaignApiService owner;
    public int label;
    public Object result;

    public LoadItemsStateAlt(CampaignApiService owner, Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public Object invokeSuspend(Object result) {
        this.result = result;
        // Sets just the top bit, so label 1 reads -2147483647.
        this.label |= Integer.MIN_VALUE;
        return this.owner.getCampaignLeads(0, this);
    }
}
