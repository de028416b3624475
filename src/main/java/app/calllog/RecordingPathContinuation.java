/*
 * Keeps a CallLogRepository; invokeSuspend saves its argument, sets label's sign bit and calls the
 * static CallLogRepository.fetchCallLogByNumber, passing the stored repository explicitly along
 * with a null number and this.
 */
package app.calllog;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class RecordingPathContinuation extends ContinuationImpl {
   public CallLogRepository L$0;
   public String L$1;
   public Object result;
   public int label;
   public final CallLogRepository this$0;

   public RecordingPathContinuation(CallLogRepository repository, ContinuationImpl completion) {
      super(completion);
      this.this$0 = repository;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      return this.this$0.getContactCallHistory((String)null, this);
   }
}
