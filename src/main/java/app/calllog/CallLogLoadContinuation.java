/*
 * Keeps an AgentProfileRepository and one object slot; invokeSuspend stores its argument, sets
 * label's sign bit and returns fetchProfile(this), passing its value on unchanged.
 */
package app.calllog;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class CallLogLoadContinuation extends ContinuationImpl {
   public Object L$0;
   public Object result;
   public int label;
   public final AgentProfileRepository this$0;

   public CallLogLoadContinuation(AgentProfileRepository repository, ContinuationImpl completion) {
      super(completion);
      this.this$0 = repository;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      return this.this$0.fetchProfile(this);
   }
}
