/*
 * Resumes FollowUpRepository.getAlerts. It saves the delivered result, sets the sign bit of label
 * so the frame is reused, and calls getAlerts again with this object as its continuation.
 */
package app.calllog;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class QueueStep extends ContinuationImpl {
    public Object result;
    public int label;
    public final FollowUpRepository repository;

    public QueueStep(FollowUpRepository followUpRepository, ContinuationImpl completion) {
        super(completion);
        this.repository = followUpRepository;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.repository.getAlerts(this);
    }
}
