/*
 * Resumes the static CallRepository.handleUploadFailure. After saving the result and setting the
 * sign bit of label, it passes this$0 as the first argument and this object as the last.
 */
package app.calllog;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class NamedRecordContinuation extends ContinuationImpl {
    public String L$0;
    public Object result;
    public int label;
    public final CallRepository this$0;

    public NamedRecordContinuation(CallRepository callRepository, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = callRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return CallRepository.handleUploadFailure(this.this$0, null, null, false, 0L, null, null, null, null, null, this);
    }
}
