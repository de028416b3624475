/*
 * Resumes LeadRepository.getLeadFormOptions. It stores the delivered result, sets the sign bit of
 * label to mark resumption, and calls the method again with this frame as its continuation.
 */
package app.calllog;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ReportStep extends ContinuationImpl {
    public Object result;
    public int label;
    public final LeadRepository repository;

    public ReportStep(LeadRepository leadRepository, ContinuationImpl completion) {
        super(completion);
        this.repository = leadRepository;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.repository.getLeadFormOptions(this);
    }
}
