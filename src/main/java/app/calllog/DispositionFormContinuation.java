/*
 * Resumes fetchDispositionForm on this$0, passing this object last. Its fields are typed
 * CallRepository, ApiResult and DispositionFormApiResponse, plus a long. invokeSuspend first
 * stores the result and sets the sign bit of label.
 */
package app.calllog;

import com.quadetec.mobilego.data.remote.models.response.DispositionFormApiResponse;

import com.quadetec.mobilego.util.ApiResult;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class DispositionFormContinuation extends ContinuationImpl {
    public CallRepository L$0;
    public ApiResult L$1;
    public DispositionFormApiResponse L$2;
    public long J$0;
    public Object result;
    public int label;
    public final CallRepository this$0;

    public DispositionFormContinuation(CallRepository callRepository, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = callRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.fetchDispositionForm(0L, this);
    }
}
