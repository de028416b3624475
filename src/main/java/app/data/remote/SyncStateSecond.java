/*
 * Continuation driving SessionApiService.endSession, which it re-enters with itself after storing
 * the value it was resumed with.
 */
package app.data.remote;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SyncStateSecond extends ContinuationImpl {
    public final SessionApiService owner;
    public int label;
    public Object result;

    public SyncStateSecond(SessionApiService owner, Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public Object invokeSuspend(Object result) {
        this.result = result;
        // Setting the sign bit leaves label's low bits, so 3 becomes -2147483645.
        this.label |= Integer.MIN_VALUE;
        return this.owner.endSession(this);
    }
}
