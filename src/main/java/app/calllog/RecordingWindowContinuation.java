/*
 * Holds an UploadRepository with object, String and three long slots; invokeSuspend stores its
 * argument, sets label's sign bit and returns canStartDetection(0L, null, null, 0L, this).
 */
package app.calllog;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class RecordingWindowContinuation extends ContinuationImpl {
   public UploadRepository L$0;
   public Object L$1;
   public String L$2;
   public long J$0;
   public long J$1;
   public long J$2;
   public Object result;
   public int label;
   public final UploadRepository this$0;

   public RecordingWindowContinuation(UploadRepository repository, ContinuationImpl completion) {
      super(completion);
      this.this$0 = repository;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      return this.this$0.canStartDetection(0L, null, null, 0L, this);
   }
}
