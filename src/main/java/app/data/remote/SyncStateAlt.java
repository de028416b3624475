/*
 * Continuation for SessionApiService.startBreak; a resume keeps the incoming result and calls
 * startBreak(null, null, this).
 */
package app.data.remote;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SyncStateAlt extends ContinuationImpl {
    public final SessionApiService owner;
    public int label;
    public Object result;

    public SyncStateAlt(SessionApiService owner, Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public Object invokeSuspend(Object result) {
        this.result = result;
        // The top bit is set and the low bits kept, so label 0 becomes Integer.MIN_VALUE.
        this.label |= Integer.MIN_VALUE;
        return this.owner.startBreak(null, null, this);
    }
}
