/*
 * Keeps a CallLogRepository and a long slot; invokeSuspend saves the incoming value in result,
 * sets label's sign bit and returns fetchCallLogById(0L, this).
 */
package app.calllog;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class RecordingOpenContinuation extends ContinuationImpl {
   public CallLogRepository L$0;
   public long J$0;
   public Object result;
   public int label;
   public final CallLogRepository this$0;

   public RecordingOpenContinuation(CallLogRepository repository, ContinuationImpl completion) {
      super(completion);
      this.this$0 = repository;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      return this.this$0.fetchCallLogById(0L, this);
   }
}
