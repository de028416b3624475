/*
 * Holds an UploadRepository and a long slot; invokeSuspend saves the incoming value in result,
 * sets label's sign bit and returns getRetryDelaySeconds(0L, this) unchanged.
 */
package app.calllog;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class RecordingSizeLimitContinuation extends ContinuationImpl {
   public long J$0;
   public Object result;
   public int label;
   public final UploadRepository this$0;

   public RecordingSizeLimitContinuation(UploadRepository repository, ContinuationImpl completion) {
      super(completion);
      this.this$0 = repository;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      return this.this$0.getRetryDelaySeconds(0L, this);
   }
}
