/*
 * Holds an UploadRepository plus five String slots, a PendingRecordingUpload slot and three long
 * slots; invokeSuspend stores its argument, sets label's sign bit and returns the result of
 * saveRecording.
 */
package app.calllog;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import com.quadetec.mobilego.data.local.entity.PendingRecordingUpload;

public final class PendingUploadCreateContinuation extends ContinuationImpl {
   public UploadRepository L$0;
   public String L$1;
   public String L$2;
   public String L$3;
   public String L$4;
   public String L$5;
   public PendingRecordingUpload L$6;
   public long J$0;
   public long J$1;
   public long J$2;
   public Object result;
   public int label;
   public final UploadRepository this$0;

   public PendingUploadCreateContinuation(UploadRepository repository, ContinuationImpl completion) {
      super(completion);
      this.this$0 = repository;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      // saveRecording gets 0L, five null strings and 0L besides this object; none of the fields
      // above are passed in directly.
      return this.this$0.saveRecording(0L, (String)null, (String)null, (String)null, (String)null, (String)null, 0L, this);
   }
}
