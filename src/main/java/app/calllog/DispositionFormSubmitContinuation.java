/*
 * Holds a CampaignRepository; invokeSuspend puts the incoming value in result, ORs
 * Integer.MIN_VALUE into label and returns what loadRepostingConfig(this) returns without
 * inspecting it.
 */
package app.calllog;

import aa.c_2;

public final class DispositionFormSubmitContinuation extends c_2 {
   public Object result;
   public int label;
   public final CampaignRepository this$0;

   public DispositionFormSubmitContinuation(CampaignRepository repository, c_2 completion) {
      super(completion);
      this.this$0 = repository;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      return this.this$0.loadRepostingConfig(this);
   }
}
