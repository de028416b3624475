/*
 * Resumes the static CallRepository.resolveDurationSeconds, with this$0 as the first argument and
 * this object as the last. It keeps a String, a long array, a long and four ints, and label gets
 * Integer.MIN_VALUE ORed in before each re-entry.
 */
package app.calllog;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class BatchCursorContinuation extends ContinuationImpl {
    public CallRepository L$0;
    public String L$1;
    public long[] L$2;
    public long J$0;
    public int I$0;
    public int I$1;
    public int I$2;
    public int I$3;
    public Object result;
    public int label;
    public final CallRepository this$0;

    public BatchCursorContinuation(CallRepository callRepository, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = callRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return CallRepository.resolveDurationSeconds(this.this$0, null, 0L, this);
    }
}
