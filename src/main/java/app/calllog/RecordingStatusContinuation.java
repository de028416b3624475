/*
 * Wraps a CallLogRepository; invokeSuspend saves the incoming value, sets the top bit of label and
 * returns updateCallStatus called with a null string and this object.
 */
package app.calllog;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class RecordingStatusContinuation extends ContinuationImpl {
   public Object result;
   public int label;
   public final CallLogRepository this$0;

   public RecordingStatusContinuation(CallLogRepository repository, ContinuationImpl completion) {
      super(completion);
      this.this$0 = repository;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      return this.this$0.updateCallStatus((com.quadetec.mobilego.data.remote.models.request.UpdateCallStatusRequest)null, this);
   }
}
