/*
 * Holds a CallLogRepository with String, object and Integer slots; invokeSuspend stores its
 * argument, sets label's sign bit and returns recordCall called with three null strings, a null
 * Integer, a null string and this object.
 */
package app.calllog;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class RecordingSubmitContinuation extends ContinuationImpl {
   public CallLogRepository L$0;
   public String L$1;
   public Object L$2;
   public String L$3;
   public Integer L$4;
   public Object result;
   public int label;
   public final CallLogRepository this$0;

   public RecordingSubmitContinuation(CallLogRepository repository, ContinuationImpl completion) {
      super(completion);
      this.this$0 = repository;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      return this.this$0.logCall((String)null, (String)null, (String)null, (Integer)null, (String)null, this);
   }
}
