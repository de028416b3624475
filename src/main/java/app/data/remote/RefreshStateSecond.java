/*
 * Resumes SessionApiService.endBreak: the delivered result is saved, then endBreak is called again
 * with this continuation.
 */
package app.data.remote;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class RefreshStateSecond extends ContinuationImpl {
    public final SessionApiService owner;
    public int label;
    public Object result;

    public RefreshStateSecond(SessionApiService owner, Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public Object invokeSuspend(Object result) {
        this.result = result;
        // Only bit 31 is set, so label 1 becomes -2147483647.
        this.label |= Integer.MIN_VALUE;
        return this.owner.endBreak(this);
    }
}
