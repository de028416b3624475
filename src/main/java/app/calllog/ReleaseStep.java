/*
 * Resumes CallRepository.getPendingCalls. It records the delivered result, sets the sign bit of
 * label so the frame is reused, and re-enters getPendingCalls with this object.
 */
package app.calllog;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ReleaseStep extends ContinuationImpl {
    public Object result;
    public int label;
    public final CallRepository repository;

    public ReleaseStep(CallRepository callRepository, ContinuationImpl completion) {
        super(completion);
        this.repository = callRepository;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.repository.getPendingCalls(this);
    }
}
