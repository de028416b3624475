/*
 * Ties a CallLogRepository to the completion it hands to ContinuationImpl; invokeSuspend saves the value it
 * receives in result, sets label's sign bit and returns unblockNumber called with a null number
 * and this object.
 */
package app.calllog;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class RecordingSyncContinuation extends ContinuationImpl {
   public CallLogRepository L$0;
   public String L$1;
   public Object result;
   public int label;
   public final CallLogRepository this$0;

   public RecordingSyncContinuation(CallLogRepository repository, ContinuationImpl completion) {
      super(completion);
      this.this$0 = repository;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      return this.this$0.unblockNumber((String)null, this);
   }
}
