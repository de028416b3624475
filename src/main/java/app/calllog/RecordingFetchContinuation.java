/*
 * Binds a CallLogRepository; invokeSuspend saves its argument in result and returns
 * resolveCallLog(0L, this).
 */
package app.calllog;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class RecordingFetchContinuation extends ContinuationImpl {
   public CallLogRepository L$0;
   public long J$0;
   public Object result;
   public int label;
   public final CallLogRepository this$0;

   public RecordingFetchContinuation(CallLogRepository repository, ContinuationImpl completion) {
      super(completion);
      this.this$0 = repository;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // OR-ing Integer.MIN_VALUE sets only the sign bit: a label of 1 becomes 0x80000001, with the
      // low bits unchanged.
      this.label |= Integer.MIN_VALUE;
      return this.this$0.getCallLogById(0L, this);
   }
}
