/*
 * Wraps a CampaignRepository; invokeSuspend saves the incoming value in result, sets label's top
 * bit and returns repostCampaignLead(0L, this) as its own result.
 */
package app.calllog;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class RecordingSizeContinuation extends ContinuationImpl {
   public Object result;
   public int label;
   public final CampaignRepository this$0;

   public RecordingSizeContinuation(CampaignRepository repository, ContinuationImpl completion) {
      super(completion);
      this.this$0 = repository;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      return this.this$0.repostCampaignLead(0L, this);
   }
}
