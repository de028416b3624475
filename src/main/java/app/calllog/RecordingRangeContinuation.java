/*
 * Keeps a CallLogRepository plus two long slots; invokeSuspend saves the incoming value, sets the
 * sign bit of label and returns syncCalls(0L, 0L, this) directly.
 */
package app.calllog;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class RecordingRangeContinuation extends ContinuationImpl {
   public CallLogRepository L$0;
   public long J$0;
   public long J$1;
   public Object result;
   public int label;
   public final CallLogRepository this$0;

   public RecordingRangeContinuation(CallLogRepository repository, ContinuationImpl completion) {
      super(completion);
      this.this$0 = repository;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      return this.this$0.syncRecentCallLogs(0L, false, this);
   }
}
