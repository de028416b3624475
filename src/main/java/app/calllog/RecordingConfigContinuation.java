/*
 * Wraps a CallLogRepository; invokeSuspend keeps its argument, sets label's sign bit and returns
 * updateOutboundRequestConfig called with false, 0, 0, false, false and this.
 */
package app.calllog;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class RecordingConfigContinuation extends ContinuationImpl {
   public Object result;
   public int label;
   public final CallLogRepository this$0;

   public RecordingConfigContinuation(CallLogRepository repository, ContinuationImpl completion) {
      super(completion);
      this.this$0 = repository;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      return this.this$0.updateOutboundRequestConfig(false, 0, 0, false, false, this);
   }
}
