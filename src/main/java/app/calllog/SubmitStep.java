/*
 * Resumes FollowUpRepository.getCallbacks. It records the delivered result, sets the sign bit of
 * label so the frame is reused, and calls getCallbacks again with itself.
 */
package app.calllog;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SubmitStep extends ContinuationImpl {
    public Object result;
    public int label;
    public final FollowUpRepository repository;

    public SubmitStep(FollowUpRepository followUpRepository, ContinuationImpl completion) {
        super(completion);
        this.repository = followUpRepository;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.repository.getCallbacks(null, null, this);
    }
}
