/*
 * Carries a suspended CampaignRepository.loadAgentCampaignQueue call: on resume it stores the
 * incoming value in result, sets the sign bit of label and re-enters loadAgentCampaignQueue with
 * itself.
 */
package app.calllog;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class SyncBContinuation extends ContinuationImpl {
    public int label;

    @NonNull
    public final CampaignRepository owner;

    @Nullable
    public Object result;

    public SyncBContinuation(CampaignRepository owner, ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Nullable
    @Override
    public final Object invokeSuspend(@Nullable Object obj) {
        this.result = obj;
        // ORing keeps any lower bits of label intact.
        this.label |= Integer.MIN_VALUE;
        return this.owner.loadAgentCampaignQueue(this);
    }
}
