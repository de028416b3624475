/*
 * Resumes SessionApiService.getCurrentSession by recording the incoming result and calling
 * getCurrentSession(this) again.
 */
package app.data.remote;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class FlushStateSecond extends ContinuationImpl {
    public final SessionApiService owner;
    public int label;
    public Object result;

    public FlushStateSecond(SessionApiService owner, Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public Object invokeSuspend(Object result) {
        this.result = result;
        // OR with Integer.MIN_VALUE sets only the top bit, so label 2 reads -2147483646.
        this.label |= Integer.MIN_VALUE;
        return this.owner.getCurrentSession(this);
    }
}
