/*
 * Holds a CampaignRepository; invokeSuspend puts the incoming value in result, ORs
 * Integer.MIN_VALUE into label and returns what loadRepostingConfig(this) returns without
 * inspecting it.
 */
package app.calllog;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class DispositionFormSubmitContinuation extends ContinuationImpl {
   public Object result;
   public int label;
   public final CampaignRepository this$0;

   public DispositionFormSubmitContinuation(CampaignRepository repository, ContinuationImpl completion) {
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
