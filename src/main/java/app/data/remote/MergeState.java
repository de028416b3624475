/*
 * Resumes CallApiService.uploadRecording, saving the delivered result before re-entering the call
 * with 0, three nulls and this object.
 */
package app.data.remote;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class MergeState extends ContinuationImpl {
    public final CallApiService owner;
    public int label;
    public Object result;

    public MergeState(CallApiService owner, Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public Object invokeSuspend(Object result) {
        this.result = result;
        // Only the sign bit changes, so label 3 becomes -2147483645.
        this.label |= Integer.MIN_VALUE;
        return this.owner.uploadRecording(0, null, null, null, this);
    }
}
