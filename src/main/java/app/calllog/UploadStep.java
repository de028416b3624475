/*
 * Resumes FollowUpRepository.getActivities. It records the delivered result, marks label with the
 * sign bit so the frame is reused, and calls getActivities again with this object.
 */
package app.calllog;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class UploadStep extends ContinuationImpl {
    public Object result;
    public int label;
    public final FollowUpRepository repository;

    public UploadStep(FollowUpRepository followUpRepository, ContinuationImpl completion) {
        super(completion);
        this.repository = followUpRepository;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.repository.getActivities(null, null, null, this);
    }
}
