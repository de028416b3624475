/*
 * Holds an UploadRepository with an object slot, a PendingRecordingUpload, two int slots and one
 * long slot; invokeSuspend stores its argument, flags label's sign bit and returns
 * claimNextUpload(0, this).
 */
package app.calllog;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import com.quadetec.mobilego.data.local.entity.PendingRecordingUpload;

public final class UploadRetryContinuation extends ContinuationImpl {
   public Object L$0;
   public PendingRecordingUpload L$1;
   public int I$0;
   public int I$1;
   public long J$0;
   public Object result;
   public int label;
   public final UploadRepository this$0;

   public UploadRetryContinuation(UploadRepository repository, ContinuationImpl completion) {
      super(completion);
      this.this$0 = repository;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      return this.this$0.claimNextUpload(0, this);
   }
}
