/*
 * Holds a CampaignRepository; invokeSuspend records the incoming value, ORs Integer.MIN_VALUE into
 * label and returns scheduleFollowUp called with 0L, this object and two null strings.
 */
package app.calllog;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class RecordingCleanupContinuation extends ContinuationImpl {
   public Object result;
   public int label;
   public final CampaignRepository this$0;

   public RecordingCleanupContinuation(CampaignRepository repository, ContinuationImpl completion) {
      super(completion);
      this.this$0 = repository;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      return this.this$0.scheduleFollowUp(0L, (String)null, (String)null, this);
   }
}
