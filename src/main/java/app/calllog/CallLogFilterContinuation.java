/*
 * Keeps an AgentProfileRepository and one slot of the same type; invokeSuspend saves its argument,
 * sets label's sign bit and returns saveProfile(null, null, this).
 */
package app.calllog;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class CallLogFilterContinuation extends ContinuationImpl {
   public AgentProfileRepository L$0;
   public Object result;
   public int label;
   public final AgentProfileRepository this$0;

   public CallLogFilterContinuation(AgentProfileRepository repository, ContinuationImpl completion) {
      super(completion);
      this.this$0 = repository;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      return this.this$0.saveProfile(null, null, this);
   }
}
