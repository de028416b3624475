/*
 * Frame for CallRepository.submitDisposition, with a slot for a repository reference. On resume it
 * records the result, sets the sign bit of label, and calls submitDisposition again with this
 * frame as its continuation.
 */
package app.calllog;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ValidateStep extends ContinuationImpl {
    public CallRepository savedRepository;
    public Object result;
    public int label;
    public final CallRepository repository;

    public ValidateStep(CallRepository callRepository, ContinuationImpl completion) {
        super(completion);
        this.repository = callRepository;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.repository.submitDisposition(null, this);
    }
}
