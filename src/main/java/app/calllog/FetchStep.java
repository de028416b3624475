/*
 * Resumes FollowUpRepository.getLocationTrail. It saves the delivered result, sets the sign bit of
 * label so the frame is reused, and calls getLocationTrail again with this object.
 */
package app.calllog;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class FetchStep extends ContinuationImpl {
    public Object result;
    public int label;
    public final FollowUpRepository repository;

    public FetchStep(FollowUpRepository followUpRepository, ContinuationImpl completion) {
        super(completion);
        this.repository = followUpRepository;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.repository.getLocationTrail(0L, null, null, this);
    }
}
