/*
 * Carries a suspended CampaignRepository.loadCampaignLeads call: on resume it stores the incoming
 * value in result, sets the sign bit of label and calls loadCampaignLeads again with itself.
 */
package app.calllog;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class SyncCContinuation extends ContinuationImpl {
    public int label;

    @NonNull
    public final CampaignRepository owner;

    @Nullable
    public Object result;

    public SyncCContinuation(CampaignRepository owner, ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Nullable
    @Override
    public final Object invokeSuspend(@Nullable Object obj) {
        this.result = obj;
        // ORing keeps any lower bits of label intact.
        this.label |= Integer.MIN_VALUE;
        return this.owner.loadCampaignLeads(0L, this);
    }
}
