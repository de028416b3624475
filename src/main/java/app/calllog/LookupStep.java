/*
 * Frame for LeadRepository.updateLead, with a slot for a repository reference. On resume it
 * records the result, marks label with the sign bit, and calls updateLead again with this frame as
 * its continuation.
 */
package app.calllog;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class LookupStep extends ContinuationImpl {
    public LeadRepository savedRepository;
    public Object result;
    public int label;
    public final LeadRepository repository;

    public LookupStep(LeadRepository leadRepository, ContinuationImpl completion) {
        super(completion);
        this.repository = leadRepository;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.repository.updateLead(0L, null, this);
    }
}
