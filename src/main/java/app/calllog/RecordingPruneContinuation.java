/*
 * Holds an UploadRepository, a String and a long slot; invokeSuspend saves its argument, sets
 * label's sign bit and returns resetUploadsFor(0L, this, null), where this object is the middle
 * argument.
 */
package app.calllog;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class RecordingPruneContinuation extends ContinuationImpl {
   public UploadRepository L$0;
   public String L$1;
   public long J$0;
   public Object result;
   public int label;
   public final UploadRepository this$0;

   public RecordingPruneContinuation(UploadRepository repository, ContinuationImpl completion) {
      super(completion);
      this.this$0 = repository;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      return this.this$0.resetUploadsFor(0L, (String)null, this);
   }
}
