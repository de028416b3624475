/*
 * Keeps a CallLogRepository; invokeSuspend stores its argument, sets label's sign bit and hands
 * back updateCallPersonal(0L, false, this), so the result comes entirely from that method.
 */
package app.calllog;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class RecordingPurgeContinuation extends ContinuationImpl {
   public Object result;
   public int label;
   public final CallLogRepository this$0;

   public RecordingPurgeContinuation(CallLogRepository repository, ContinuationImpl completion) {
      super(completion);
      this.this$0 = repository;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      return this.this$0.updateCallPersonal(0L, false, this);
   }
}
