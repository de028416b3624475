/*
 * Resumes claimBatch on this$0. The result is stored, label gains its sign bit, and claimBatch is
 * called again with this object; a long J$0 field is also kept.
 */
package app.calllog;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ClaimBatchContinuation extends ContinuationImpl {
    public long J$0;
    public Object result;
    public int label;
    public final CallRepository this$0;

    public ClaimBatchContinuation(CallRepository callRepository, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = callRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.claimBatch(0L, this);
    }
}
