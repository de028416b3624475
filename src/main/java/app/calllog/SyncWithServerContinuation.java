/*
 * Holds the suspended state of CallRepository.syncWithServer. This class only writes result and
 * state, and leaves viewModel and delay untouched. Each resume sets the top bit of state and
 * re-enters syncWithServer with false and this continuation.
 */
package app.calllog;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/** Continuation state for {@link CallRepository#syncWithServer}. */
public final class SyncWithServerContinuation extends ContinuationImpl {

    public final CallRepository owner;

    public Object result;

    public CallRepository viewModel;

    public int state;

    public long delay;

    public SyncWithServerContinuation(CallRepository callRepository, ContinuationImpl continuation) {
        super(continuation);
        this.owner = callRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.state |= Integer.MIN_VALUE;
        return this.owner.syncInBackground(this);
    }
}
