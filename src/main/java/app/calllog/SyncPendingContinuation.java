/*
 * Resumes CallRepository.syncPending. invokeSuspend saves the result, ORs Integer.MIN_VALUE into
 * label and calls syncPending on this$0 again, passing itself last. Its fields include a
 * LinkedHashSet and an Ref.ObjectRef.
 */
package app.calllog;

import java.io.Serializable;
import java.util.LinkedHashSet;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.internal.Ref;

public final class SyncPendingContinuation extends ContinuationImpl {
    public Object L$0;
    public Serializable L$1;
    public Serializable L$2;
    public LinkedHashSet L$3;
    public Ref.ObjectRef L$4;
    public Object result;
    public int label;
    public final CallRepository this$0;

    public SyncPendingContinuation(CallRepository callRepository, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = callRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.syncPendingRecordings(this);
    }
}
