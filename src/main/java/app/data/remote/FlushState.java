/*
 * Continuation driving CallApiService.updateCallStatus; on resume it keeps the result and calls
 * updateCallStatus(null, this).
 */
package app.data.remote;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class FlushState extends ContinuationImpl {
    public final CallApiService owner;
    public int label;
    public Object result;

    public FlushState(CallApiService owner, Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public Object invokeSuspend(Object result) {
        this.result = result;
        // Sets bit 31, so label 0 becomes Integer.MIN_VALUE.
        this.label |= Integer.MIN_VALUE;
        return this.owner.updateCallStatus(null, this);
    }
}
