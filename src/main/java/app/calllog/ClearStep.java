/*
 * Resumes CallRepository.fetchOutboundRequestConfig. It saves the delivered result, sets the sign
 * bit of label to flag resumption, and re-enters the method with this object.
 */
package app.calllog;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ClearStep extends ContinuationImpl {
    public Object result;
    public int label;
    public final CallRepository repository;

    public ClearStep(CallRepository callRepository, ContinuationImpl completion) {
        super(completion);
        this.repository = callRepository;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.repository.fetchOutboundRequestConfig(this);
    }
}
