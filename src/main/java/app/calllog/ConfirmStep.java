/*
 * Resumes FollowUpRepository.getLocationLive. It stores the delivered result, flags label with the
 * sign bit to mark resumption, and calls getLocationLive again with itself.
 */
package app.calllog;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ConfirmStep extends ContinuationImpl {
    public Object result;
    public int label;
    public final FollowUpRepository repository;

    public ConfirmStep(FollowUpRepository followUpRepository, ContinuationImpl completion) {
        super(completion);
        this.repository = followUpRepository;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.repository.getLocationLive(this);
    }
}
