/*
 * Holds an UploadRepository, a long slot and five int slots; invokeSuspend stores its argument,
 * sets label's sign bit and returns getUploadStats(0L, this) as its own value.
 */
package app.calllog;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class RecordingRetentionContinuation extends ContinuationImpl {
   public UploadRepository L$0;
   public long J$0;
   public int I$0;
   public int I$1;
   public int I$2;
   public int I$3;
   public int I$4;
   public Object result;
   public int label;
   public final UploadRepository this$0;

   public RecordingRetentionContinuation(UploadRepository repository, ContinuationImpl completion) {
      super(completion);
      this.this$0 = repository;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      return this.this$0.getUploadStats(0L, this);
   }
}
