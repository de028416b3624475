/*
 * Holds a CallLogRepository, two Long slots and four int slots; invokeSuspend records the incoming
 * value, sets label's sign bit and returns reconcileAcks(null, null, this).
 */
package app.calllog;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class UploadScheduleContinuation extends ContinuationImpl {
   public CallLogRepository L$0;
   public Long L$1;
   public Long L$2;
   public int I$0;
   public int I$1;
   public int I$2;
   public int I$3;
   public Object result;
   public int label;
   public final CallLogRepository this$0;

   public UploadScheduleContinuation(CallLogRepository repository, ContinuationImpl completion) {
      super(completion);
      this.this$0 = repository;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      return this.this$0.reconcileAcks(null, null, this);
   }
}
