/*
 * Keeps a FollowUpRepository; invokeSuspend saves its argument in result, sets label's sign bit
 * and returns updateFollowUp called with a null string, 0L, three null strings and this.
 */
package app.calllog;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class RecordingFileContinuation extends ContinuationImpl {
   public Object result;
   public int label;
   public final FollowUpRepository this$0;

   public RecordingFileContinuation(FollowUpRepository repository, ContinuationImpl completion) {
      super(completion);
      this.this$0 = repository;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      return this.this$0.updateFollowUp((String)null, 0L, (String)null, (String)null, (Long)null, this);
   }
}
