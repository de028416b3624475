/*
 * Resumes FollowUpRepository.getLocationEvents. It saves the delivered result, sets the sign bit
 * of label, and re-enters getLocationEvents with this frame as its continuation.
 */
package app.calllog;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SyncStep extends ContinuationImpl {
    public Object result;
    public int label;
    public final FollowUpRepository repository;

    public SyncStep(FollowUpRepository followUpRepository, ContinuationImpl completion) {
        super(completion);
        this.repository = followUpRepository;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.repository.getLocationEvents(0L, null, null, this);
    }
}
