/*
 * Resumption object for CallApiService.getPendingCalls, which it re-enters with itself after
 * saving the delivered result.
 */
package app.data.remote;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class RefreshState extends ContinuationImpl {
    public final CallApiService owner;
    public int label;
    public Object result;

    public RefreshState(CallApiService owner, Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public Object invokeSuspend(Object result) {
        this.result = result;
        // Flags the sign bit only, so label 2 becomes -2147483646.
        this.label |= Integer.MIN_VALUE;
        return this.owner.getPendingCalls(this);
    }
}
