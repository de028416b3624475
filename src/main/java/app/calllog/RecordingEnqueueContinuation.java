/*
 * Wraps an UploadRepository; invokeSuspend keeps the incoming value in result, sets label's sign
 * bit and returns markFailed called with two null strings and this object.
 */
package app.calllog;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class RecordingEnqueueContinuation extends ContinuationImpl {
   public Object result;
   public int label;
   public final UploadRepository this$0;

   public RecordingEnqueueContinuation(UploadRepository repository, ContinuationImpl completion) {
      super(completion);
      this.this$0 = repository;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      return this.this$0.markFailed((String)null, (String)null, this);
   }
}
