/*
 * Holds a CallLogRepository alongside an s0_2, a DispositionFormApiResponse and a long slot;
 * invokeSuspend saves the value it is given, sets label's sign bit and returns
 * loadDispositionForm(0L, this).
 */
package app.calllog;

import aa.c_2;
import com.quadetec.mobilego.data.remote.models.response.DispositionFormApiResponse;
import sb.s0_2;

public final class DispositionFormLoadContinuation extends c_2 {
   public CallLogRepository L$0;
   public s0_2 L$1;
   public DispositionFormApiResponse L$2;
   public long J$0;
   public Object result;
   public int label;
   public final CallLogRepository this$0;

   public DispositionFormLoadContinuation(CallLogRepository repository, c_2 completion) {
      super(completion);
      this.this$0 = repository;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      return this.this$0.loadDispositionForm(0L, this);
   }
}
