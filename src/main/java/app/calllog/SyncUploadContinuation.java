/*
 * Holds state for resuming CallRepository.syncUpload. invokeSuspend stores the resumed result,
 * sets the sign bit of label and calls syncUpload again with this object as its continuation. For
 * example, label 1 becomes Integer.MIN_VALUE + 1, which still carries 1 in its low bits.
 */
package app.calllog;

import java.util.Iterator;
import java.util.Set;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SyncUploadContinuation extends ContinuationImpl {
    public CallRepository L$0;
    public Object L$1;
    public Set L$2;
    public Iterator L$3;
    public long J$0;
    public Object result;
    public int label;
    public final CallRepository this$0;

    public SyncUploadContinuation(CallRepository callRepository, ContinuationImpl continuation) {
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
