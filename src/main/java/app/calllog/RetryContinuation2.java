/*
 * Holds the suspended state of SimCallingClient.executeWithTimeout. Each resume stores the
 * incoming result, sets the top bit of state (Integer.MIN_VALUE), and re-enters executeWithTimeout
 * with 0L, null and this continuation.
 */
package app.calllog;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;

/** Continuation state for {@link SimCallingClient#executeWithTimeout}. */
public final class RetryContinuation2 extends ContinuationImpl {

    public final SimCallingClient owner;

    public Object result;

    public int state;

    public RetryContinuation2(SimCallingClient simCallingClient, Continuation continuation) {
        super(continuation);
        this.owner = simCallingClient;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.state |= Integer.MIN_VALUE;
        return this.owner.executeWithTimeout(0L, null, this);
    }
}
