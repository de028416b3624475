/*
 * Holds a FollowUpRepository; invokeSuspend stores the value it receives, sets label's sign bit
 * and returns scheduleFollowUpForCallLog's result.
 */
package app.calllog;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class RecordingMetadataContinuation extends ContinuationImpl {
   public FollowUpRepository L$0;
   public String L$1;
   public String L$2;
   public String L$3;
   public String L$4;
   public Long L$5;
   public String L$6;
   public long J$0;
   public Object result;
   public int label;
   public final FollowUpRepository this$0;

   public RecordingMetadataContinuation(FollowUpRepository repository, ContinuationImpl completion) {
      super(completion);
      this.this$0 = repository;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      // Apart from this object, scheduleFollowUpForCallLog receives 0L and nulls for every String
      // and for the Long; the stored fields are not read here.
      return this.this$0.scheduleFollowUpForCallLog(0L, (String)null, (String)null, (String)null, (Long)null, (String)null, (Long)null, (String)null, (Integer)null, this);
   }
}
