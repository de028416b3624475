/*
 * Resumes CampaignApiService.getCampaigns, storing the value handed to invokeSuspend and
 * re-entering getCampaigns with this object.
 */
package app.data.remote;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class RefreshStateAlt extends ContinuationImpl {
    public final CampaignApiService owner;
    public int label;
    public Object result;

    public RefreshStateAlt(CampaignApiService owner, Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public Object invokeSuspend(Object result) {
        this.result = result;
        // Marks bit 31 while the low bits survive, so label 2 becomes -2147483646.
        this.label |= Integer.MIN_VALUE;
        return this.owner.getCampaigns(this);
    }
}
