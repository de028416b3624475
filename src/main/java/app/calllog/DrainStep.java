/*
 * Frame for CallRepository.deleteBlockedNumber, with a slot for a repository reference. On resume
 * it stores the result, marks label with the sign bit and re-enters deleteBlockedNumber with
 * itself.
 */
package app.calllog;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class DrainStep extends ContinuationImpl {
    public CallRepository savedRepository;
    public Object result;
    public int label;
    public final CallRepository repository;

    public DrainStep(CallRepository callRepository, ContinuationImpl completion) {
        super(completion);
        this.repository = callRepository;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.repository.deleteBlockedNumber(0L, this);
    }
}
