/*
 * Frame for the static CallRepository.retryOnTransientError, with slots for an object and a
 * SuspendLambda block. On resume it stores the delivered result, sets the sign bit of label, and
 * re-enters the static method with the repository and this frame.
 */
package app.calllog;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class ResolveStep extends ContinuationImpl {
    public Object savedObject;
    public SuspendLambda savedBlock;
    public Object result;
    public int label;
    public final CallRepository repository;

    public ResolveStep(CallRepository callRepository, ContinuationImpl completion) {
        super(completion);
        this.repository = callRepository;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.repository.retryOnTransientError(null, null, this);
    }
}
