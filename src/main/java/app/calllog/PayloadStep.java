/*
 * Frame for CallRepository.buildCallPayload. It holds the value delivered on resume, a label
 * carrying the resume bit, and slots for the objects, strings, reference, Serializable, long and
 * flag kept across suspension. invokeSuspend only records the result and calls buildCallPayload
 * again with this frame.
 */
package app.calllog;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import java.io.Serializable;
import kotlin.jvm.internal.Ref;

public final class PayloadStep extends ContinuationImpl {
    public Object savedFirstObject;
    public Object savedSecondObject;
    public String savedFirstString;
    public Object savedThirdObject;
    public String savedSecondString;
    public Ref.BooleanRef savedRef;
    public Serializable savedSerializable;
    public long savedLong;
    public boolean savedFlag;
    public Object result;
    public int label;
    public final CallRepository repository;

    public PayloadStep(CallRepository callRepository, ContinuationImpl completion) {
        super(completion);
        this.repository = callRepository;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.repository.buildCallPayload(0L, null, null, null, null, false, this);
    }
}
