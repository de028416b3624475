/*
 * Continuation that carries the suspended state of OutboundRequestActivity.sendOutboundRequest;
 * resuming it stores the result and calls that method again with itself.
 */
package app.callqueue;

import com.quadetec.mobilego.presentation.ui.screens.calls.OutboundRequestActivity;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class OutboundRequestContinuation extends ContinuationImpl {
    public OutboundRequestActivity savedActivity;
    public String savedText;
    public Object result;
    public final OutboundRequestActivity activity;
    public int label;

    public OutboundRequestContinuation(OutboundRequestActivity outboundRequestActivity, ContinuationImpl continuation) {
        super(continuation);
        this.activity = outboundRequestActivity;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // result and label are set before the call so that sendOutboundRequest, receiving this
        // object, can resume from the stored value and state.
        this.label |= Integer.MIN_VALUE;
        int token = OutboundRequestActivity.REQUEST_TOKEN;
        return this.activity.sendOutboundRequest(0L, null, null, this);
    }
}
