/*
 * Holds the suspended state of CallRepository.refreshFromDevice. On resume it stores the incoming
 * result, sets the top bit of state, and re-enters refreshFromDevice with false and this
 * continuation.
 */
package app.calllog;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/** Continuation state for {@link CallRepository#refreshFromDevice}. */
public final class RefreshFromDeviceContinuation extends ContinuationImpl {

    public final CallRepository owner;

    public Object result;

    public int state;

    public RefreshFromDeviceContinuation(CallRepository callRepository, ContinuationImpl continuation) {
        super(continuation);
        this.owner = callRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.state |= Integer.MIN_VALUE;
        return this.owner.refreshRecentCalls(this);
    }
}
