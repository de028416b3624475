/*
 * Holds an UploadRepository, an Iterator and boolean, long and int slots; invokeSuspend saves the
 * value it receives, sets label's sign bit and returns recoverStuckDetections(false, this).
 */
package app.calllog;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import java.util.Iterator;

public final class PendingUploadFlushContinuation extends ContinuationImpl {
   public UploadRepository L$0;
   public Iterator L$1;
   public boolean Z$0;
   public long J$0;
   public int I$0;
   public Object result;
   public int label;
   public final UploadRepository this$0;

   public PendingUploadFlushContinuation(UploadRepository repository, ContinuationImpl completion) {
      super(completion);
      this.this$0 = repository;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      return this.this$0.recoverStuckDetections(false, this);
   }
}
