/*
 * Resumes LeadRepository.getLsqCallLogs. It records the delivered result, marks label with the
 * sign bit so the frame is reused, and calls getLsqCallLogs again with this object.
 */
package app.calllog;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class PollStep extends ContinuationImpl {
    public Object result;
    public int label;
    public final LeadRepository repository;

    public PollStep(LeadRepository leadRepository, ContinuationImpl completion) {
        super(completion);
        this.repository = leadRepository;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.repository.getLsqCallLogs(0, this);
    }
}
