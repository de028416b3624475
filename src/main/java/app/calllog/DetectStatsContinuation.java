/*
 * Resumes FollowUpRepository.markReminderDone. invokeSuspend stores the result, makes label
 * negative with Integer.MIN_VALUE and re-enters that method with this object as its continuation.
 */
package app.calllog;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class DetectStatsContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final FollowUpRepository this$0;

    public DetectStatsContinuation(FollowUpRepository followUpRepository, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = followUpRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.markReminderDone(null, this);
    }
}
