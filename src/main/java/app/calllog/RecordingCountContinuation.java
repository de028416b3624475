/*
 * Wraps a CallLogRepository; invokeSuspend saves the incoming value, sets label's sign bit and
 * returns syncCallTable called with 0L, this object and a null string.
 */
package app.calllog;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class RecordingCountContinuation extends ContinuationImpl {
   public Object result;
   public int label;
   public final CallLogRepository this$0;

   public RecordingCountContinuation(CallLogRepository repository, ContinuationImpl completion) {
      super(completion);
      this.this$0 = repository;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      return this.this$0.syncCallTable(0L, (String)null, this);
   }
}
