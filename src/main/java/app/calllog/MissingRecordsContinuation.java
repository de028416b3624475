/*
 * Resumes the static CallRepository.getMissingList, so it keeps no repository reference.
 * invokeSuspend records the result, sets the sign bit of label and calls the method again with
 * this object.
 */
package app.calllog;

import java.util.Iterator;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.Ref;

public final class MissingRecordsContinuation extends ContinuationImpl {
    public Ref.ObjectRef L$0;
    public CallRepository L$1;
    public Iterator L$2;
    public Ref.ObjectRef L$3;
    public Object result;
    public int label;

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.L$1.getMissingRecordings(false, false, false, this);
    }

    public MissingRecordsContinuation(Continuation continuation) {
        super(continuation);
    }
}
