/*
 * Keeps a CallLogRepository; invokeSuspend records its argument in result, flags label's sign bit
 * and returns markCallsAsPersonal called with a null string, false and this object.
 */
package app.calllog;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class RecordingDeleteContinuation extends ContinuationImpl {
   public Object result;
   public int label;
   public final CallLogRepository this$0;

   public RecordingDeleteContinuation(CallLogRepository repository, ContinuationImpl completion) {
      super(completion);
      this.this$0 = repository;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      return this.this$0.bulkMarkCallsAsPersonal((java.util.List)null, false, this);
   }
}
