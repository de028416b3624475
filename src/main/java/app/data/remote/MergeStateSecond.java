/*
 * Continuation for SessionApiService.startSession; each resume saves its result and re-enters
 * startSession with this object.
 */
package app.data.remote;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class MergeStateSecond extends ContinuationImpl {
    public final SessionApiService owner;
    public int label;
    public Object result;

    public MergeStateSecond(SessionApiService owner, Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public Object invokeSuspend(Object result) {
        this.result = result;
        // Only the sign bit is added, so label 0 becomes Integer.MIN_VALUE.
        this.label |= Integer.MIN_VALUE;
        return this.owner.startSession(this);
    }
}
