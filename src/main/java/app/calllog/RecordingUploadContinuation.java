/*
 * Holds an UploadRepository with object, String and PendingRecordingUpload slots plus two long and
 * two int slots; invokeSuspend stores its argument, sets label's sign bit and returns
 * claimUploadForRetry(0L, null, 0, this).
 */
package app.calllog;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import com.quadetec.mobilego.data.local.entity.PendingRecordingUpload;

public final class RecordingUploadContinuation extends ContinuationImpl {
   public Object L$0;
   public String L$1;
   public PendingRecordingUpload L$2;
   public long J$0;
   public long J$1;
   public int I$0;
   public int I$1;
   public Object result;
   public int label;
   public final UploadRepository this$0;

   public RecordingUploadContinuation(UploadRepository repository, ContinuationImpl completion) {
      super(completion);
      this.this$0 = repository;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      return this.this$0.claimUploadForRetry(0L, (String)null, 0, this);
   }
}
