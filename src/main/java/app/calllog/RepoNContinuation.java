/*
 * Carries a suspended FollowUpRepository.rejectFollowUp call: on resume it stores the incoming
 * value in result, sets the sign bit of label and calls rejectFollowUp again.
 */
package app.calllog;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class RepoNContinuation extends ContinuationImpl {
    public int label;

    @NonNull
    public final FollowUpRepository owner;

    @Nullable
    public Object result;

    public RepoNContinuation(FollowUpRepository owner, ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Nullable
    @Override
    public final Object invokeSuspend(@Nullable Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        // This frame goes in as the second argument here, not the last.
        return this.owner.rejectFollowUp(null, 0L, null, this);
    }
}
