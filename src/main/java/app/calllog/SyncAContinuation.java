/*
 * Carries a suspended CampaignRepository.checkRepostAllowed call: on resume it stores the incoming
 * value in result, sets the sign bit of label and re-enters checkRepostAllowed with itself.
 */
package app.calllog;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class SyncAContinuation extends ContinuationImpl {
    public int label;

    @NonNull
    public final CampaignRepository owner;

    @Nullable
    public Object result;

    public SyncAContinuation(CampaignRepository owner, ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Nullable
    @Override
    public final Object invokeSuspend(@Nullable Object obj) {
        this.result = obj;
        // ORing keeps any lower bits of label intact.
        this.label |= Integer.MIN_VALUE;
        return this.owner.checkRepostAllowed(0L, this);
    }
}
