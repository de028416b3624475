/*
 * Holds a CallLogRepository alongside a Response, a DispositionFormApiResponse and a long slot;
 * invokeSuspend saves the value it is given, sets label's sign bit and returns
 * loadDispositionForm(0L, this).
 */
package app.calllog;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import com.quadetec.mobilego.data.remote.models.response.DispositionFormApiResponse;
import retrofit2.Response;

public final class DispositionFormLoadContinuation extends ContinuationImpl {
   public CallLogRepository L$0;
   public Response L$1;
   public DispositionFormApiResponse L$2;
   public long J$0;
   public Object result;
   public int label;
   public final CallLogRepository this$0;

   public DispositionFormLoadContinuation(CallLogRepository repository, ContinuationImpl completion) {
      super(completion);
      this.this$0 = repository;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      return this.this$0.fetchDispositionForm(0L, this);
   }
}
