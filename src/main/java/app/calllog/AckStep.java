/*
 * Resumes LeadRepository.getLeads. The delivered result is saved, the sign bit of label marks
 * resumption, and getLeads is re-entered with this object as its continuation.
 */
package app.calllog;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class AckStep extends ContinuationImpl {
    public Object result;
    public int label;
    public final LeadRepository repository;

    public AckStep(LeadRepository leadRepository, ContinuationImpl completion) {
        super(completion);
        this.repository = leadRepository;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.repository.getLeads(null, this);
    }
}
