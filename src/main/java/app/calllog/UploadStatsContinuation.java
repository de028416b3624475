/*
 * Resumes FollowUpRepository.deleteFollowUp on this$0, passing this object as the second argument
 * after it stores the result and sets the sign bit of label.
 */
package app.calllog;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class UploadStatsContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final FollowUpRepository this$0;

    public UploadStatsContinuation(FollowUpRepository followUpRepository, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = followUpRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.deleteFollowUp(null, 0L, this);
    }
}
