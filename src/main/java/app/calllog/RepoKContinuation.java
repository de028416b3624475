/*
 * Carries a suspended FollowUpRepository.getTeams call: on resume it stores the incoming value in
 * result, sets the sign bit of label and calls getTeams again with itself.
 */
package app.calllog;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class RepoKContinuation extends ContinuationImpl {
    @Nullable
    public Object result;

    public int label;

    @NonNull
    public final FollowUpRepository owner;

    public RepoKContinuation(FollowUpRepository owner, ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Nullable
    @Override
    public final Object invokeSuspend(@Nullable Object obj) {
        this.result = obj;
        // ORing keeps any lower bits of label intact.
        this.label |= Integer.MIN_VALUE;
        return this.owner.getTeams(this);
    }
}
