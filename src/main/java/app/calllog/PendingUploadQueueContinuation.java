/*
 * Carries a CallLogRepository, an Iterator, a PendingRecordingUpload and an int slot;
 * invokeSuspend stores its argument, sets label's sign bit and returns
 * pruneIneligibleUploads(this).
 */
package app.calllog;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import com.quadetec.mobilego.data.local.entity.PendingRecordingUpload;

import java.util.Iterator;

public final class PendingUploadQueueContinuation extends ContinuationImpl {
   public CallLogRepository L$0;
   public Iterator L$1;
   public PendingRecordingUpload L$2;
   public int I$0;
   public Object result;
   public int label;
   public final CallLogRepository this$0;

   public PendingUploadQueueContinuation(CallLogRepository repository, ContinuationImpl completion) {
      super(completion);
      this.this$0 = repository;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      // The only argument is this object, which carries the result and label just set.
      return this.this$0.pruneIneligibleUploads(this);
   }
}
