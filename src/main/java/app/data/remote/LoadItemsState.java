/*
 * Continuation for CallApiService.endCall: each resume stores the result and calls endCall again
 * with 0 and itself.
 */
package app.data.remote;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class LoadItemsState extends ContinuationImpl {
    public final CallApiService owner;
    public int label;
    public Object result;

    public LoadItemsState(CallApiService owner, Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public Object invokeSuspend(Object result) {
        this.result = result;
        // Sets only the top bit, so label 1 becomes 0x80000001.
        this.label |= Integer.MIN_VALUE;
        return this.owner.endCall(0, this);
    }
}
