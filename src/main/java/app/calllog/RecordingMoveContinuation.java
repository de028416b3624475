/*
 * Holds an AgentProfileRepository with an object slot, a File and a boolean; invokeSuspend stores
 * its argument, sets label's sign bit and returns updateProfile called with a null File, four null
 * strings, false and this.
 */
package app.calllog;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import java.io.File;

public final class RecordingMoveContinuation extends ContinuationImpl {
   public Object L$0;
   public File L$1;
   public boolean Z$0;
   public Object result;
   public int label;
   public final AgentProfileRepository this$0;

   public RecordingMoveContinuation(AgentProfileRepository repository, ContinuationImpl completion) {
      super(completion);
      this.this$0 = repository;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      return this.this$0.updateProfile((String)null, (String)null, (String)null, (String)null, (File)null, false, this);
   }
}
