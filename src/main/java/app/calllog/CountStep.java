/*
 * Resumes CallRepository.deleteMobileCallLog. It stores the delivered result, marks label with the
 * sign bit, and calls deleteMobileCallLog again with this frame as its continuation.
 */
package app.calllog;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class CountStep extends ContinuationImpl {
    public Object result;
    public int label;
    public final CallRepository repository;

    public CountStep(CallRepository callRepository, ContinuationImpl completion) {
        super(completion);
        this.repository = callRepository;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.repository.deleteMobileCallLog(0L, this);
    }
}
