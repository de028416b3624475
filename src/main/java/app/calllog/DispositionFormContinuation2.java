/*
 * Holds a CampaignRepository and passes its completion to ContinuationImpl; invokeSuspend stores the incoming
 * value in result, sets the top bit of label, then returns whatever loadCampaigns(this) returns.
 */
package app.calllog;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class DispositionFormContinuation2 extends ContinuationImpl {
   public Object result;
   public int label;
   public final CampaignRepository this$0;

   public DispositionFormContinuation2(CampaignRepository repository, ContinuationImpl completion) {
      super(completion);
      this.this$0 = repository;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      return this.this$0.loadCampaigns(this);
   }
}
