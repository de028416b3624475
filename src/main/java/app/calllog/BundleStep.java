/*
 * Frame for CallRepository.sendCallLogBatch, with slots for the repository and an ArrayList. On
 * resume it records the delivered result, marks label with the sign bit, and re-enters
 * sendCallLogBatch with this object, returning its result unchanged.
 */
package app.calllog;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import java.util.ArrayList;

public final class BundleStep extends ContinuationImpl {
    public CallRepository savedRepository;
    public ArrayList savedList;
    public Object result;
    public int label;
    public final CallRepository repository;

    public BundleStep(CallRepository callRepository, ContinuationImpl completion) {
        super(completion);
        this.repository = callRepository;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.repository.sendCallLogBatch(null, null, this);
    }
}
