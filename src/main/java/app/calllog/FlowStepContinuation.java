/*
 * Resumes LeadRepository.createLead on this$0, with this object last, after recording the result
 * and setting the sign bit of label; L$0 holds a LeadRepository.
 */
package app.calllog;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class FlowStepContinuation extends ContinuationImpl {
    public LeadRepository L$0;
    public Object result;
    public int label;
    public final LeadRepository this$0;

    public FlowStepContinuation(LeadRepository leadRepository, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = leadRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.createLead(null, this);
    }
}
