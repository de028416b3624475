/*
 * Holds a CallLogRepository, an object slot and an Iterator; invokeSuspend records its argument,
 * sets the top bit of label and returns refreshCallLogs(null, null, this) without further work.
 */
package app.calllog;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import java.util.Iterator;

public final class PendingUploadBatchContinuation extends ContinuationImpl {
   public CallLogRepository L$0;
   public Object L$1;
   public Iterator L$2;
   public Object result;
   public int label;
   public final CallLogRepository this$0;

   public PendingUploadBatchContinuation(CallLogRepository repository, ContinuationImpl completion) {
      super(completion);
      this.this$0 = repository;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      return this.this$0.mergeRecentCalls((java.util.List)null, this);
   }
}
