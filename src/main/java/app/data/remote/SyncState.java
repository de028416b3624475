/*
 * Resumes CallApiService.initiateCall: it stores the incoming result, then re-enters the call with
 * null and this continuation.
 */
package app.data.remote;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SyncState extends ContinuationImpl {
    public final CallApiService owner;
    public int label;
    public Object result;

    public SyncState(CallApiService owner, Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public Object invokeSuspend(Object result) {
        this.result = result;
        // Label keeps its low bits; only bit 31 is set.
        this.label |= Integer.MIN_VALUE;
        return this.owner.initiateCall(null, this);
    }
}
