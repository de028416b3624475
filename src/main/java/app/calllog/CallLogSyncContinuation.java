/*
 * Wraps a FollowUpRepository; invokeSuspend keeps the incoming value in result, raises label's
 * sign bit and returns the outcome of scheduleCallback called with 0L, this object and two null
 * strings.
 */
package app.calllog;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class CallLogSyncContinuation extends ContinuationImpl {
   public Object result;
   public int label;
   public final FollowUpRepository this$0;

   public CallLogSyncContinuation(FollowUpRepository repository, ContinuationImpl completion) {
      super(completion);
      this.this$0 = repository;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      return this.this$0.scheduleCallback(0L, (String)null, (String)null, this);
   }
}
