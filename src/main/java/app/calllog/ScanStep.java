/*
 * Frame for CallRepository.blockNumber, with a slot for a repository reference. On resume it
 * stores the result, sets the sign bit of label and re-enters blockNumber with itself as the
 * continuation.
 */
package app.calllog;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ScanStep extends ContinuationImpl {
    public CallRepository savedRepository;
    public Object result;
    public int label;
    public final CallRepository repository;

    public ScanStep(CallRepository callRepository, ContinuationImpl completion) {
        super(completion);
        this.repository = callRepository;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.repository.blockNumber(null, null, this);
    }
}
