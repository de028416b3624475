/*
 * Resumes LeadRepository.getLead. The delivered result is stored, the sign bit of label is set to
 * flag resumption, and getLead is called again with this object as its continuation.
 */
package app.calllog;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class RetryStep extends ContinuationImpl {
    public Object result;
    public int label;
    public final LeadRepository repository;

    public RetryStep(LeadRepository leadRepository, ContinuationImpl completion) {
        super(completion);
        this.repository = leadRepository;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.repository.getLead(0L, this);
    }
}
