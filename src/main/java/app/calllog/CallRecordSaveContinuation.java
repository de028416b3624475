/*
 * Holds a CallLogRepository and slots of String, Integer, Boolean and long type; invokeSuspend
 * saves its argument, sets label's sign bit and returns updateCallLog's result.
 */
package app.calllog;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class CallRecordSaveContinuation extends ContinuationImpl {
   public CallLogRepository L$0;
   public String L$1;
   public Integer L$2;
   public String L$3;
   public String L$4;
   public String L$5;
   public String L$6;
   public Boolean L$7;
   public String L$8;
   public long J$0;
   public Object result;
   public int label;
   public final CallLogRepository this$0;

   public CallRecordSaveContinuation(CallLogRepository repository, ContinuationImpl completion) {
      super(completion);
      this.this$0 = repository;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      // updateCallLog gets 0L, seven null strings and a null Integer before this object; none of
      // the stored slots are passed.
      return this.this$0.updateCallLog(0L, (String)null, (String)null, (String)null, (String)null, (String)null, (String)null, (String)null, (Integer)null, this);
   }
}
