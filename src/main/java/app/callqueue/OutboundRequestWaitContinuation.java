/*
 * Continuation for OutboundRequestActivity.awaitCallResult: on resume it records the result, sets
 * the top bit of label and calls awaitCallResult again with itself, so the wait carries on from
 * the saved state.
 */
package app.callqueue;

import com.quadetec.mobilego.presentation.ui.screens.calls.OutboundRequestActivity;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class OutboundRequestWaitContinuation extends ContinuationImpl {
    public long savedValue;
    public Object result;
    public final OutboundRequestActivity activity;
    public int label;

    public OutboundRequestWaitContinuation(OutboundRequestActivity outboundRequestActivity, ContinuationImpl continuation) {
        super(continuation);
        this.activity = outboundRequestActivity;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return OutboundRequestActivity.awaitCallResult(this.activity, 0L, this);
    }
}
