/*
 * Holds the suspended state of CallRepository.recordCall; this class never writes the saved*,
 * name, phone and previous fields. On resume the incoming value goes into resultValue, not the
 * field named result, and the top bit of state is set. recordCall is then re-entered with 0L, six
 * nulls and false, plus this continuation.
 */
package app.calllog;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import java.io.Serializable;

/** Continuation state for {@link CallRepository#recordCall}. */
public final class RecordCallContinuation extends ContinuationImpl {

    public final CallRepository owner;

    public Object result;

    public int state;

    public Serializable savedKey;

    public Object savedValue;

    public Object savedHolder;

    public Serializable savedSource;

    public Object savedItem;

    public Object previous;

    public Object resultValue;

    public String savedText;

    public String name;

    public String phone;

    public long savedTimestamp;

    public long savedId;

    public boolean savedFlag;

    public RecordCallContinuation(CallRepository callRepository, ContinuationImpl continuation) {
        super(continuation);
        this.owner = callRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.resultValue = obj;
        this.state |= Integer.MIN_VALUE;
        return this.owner.recordCall(0L, null, null, null, null, null, null, false, this);
    }
}
