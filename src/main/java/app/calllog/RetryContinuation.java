/*
 * Resumes LeadRepository.appendNote on this$0, passing this object as the second argument, after
 * it saves the result and makes label negative.
 */
package app.calllog;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class RetryContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final LeadRepository this$0;

    public RetryContinuation(LeadRepository leadRepository, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = leadRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.appendNote(0L, null, this);
    }
}
