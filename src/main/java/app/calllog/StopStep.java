/*
 * Frame for CallRepository.countMissingRecordings, with a slot for a repository reference. On
 * resume it stores the result, flags label with the sign bit and re-enters countMissingRecordings
 * with itself.
 */
package app.calllog;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class StopStep extends ContinuationImpl {
    public CallRepository savedRepository;
    public Object result;
    public int label;
    public final CallRepository repository;

    public StopStep(CallRepository callRepository, ContinuationImpl completion) {
        super(completion);
        this.repository = callRepository;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.repository.countMissingRecordings(this);
    }
}
