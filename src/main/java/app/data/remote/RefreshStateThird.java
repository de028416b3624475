/*
 * Resumes TaskRepository.loadEscalations: it saves the value it was resumed with, then calls
 * loadEscalations again with this object.
 */
package app.data.remote;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class RefreshStateThird extends ContinuationImpl {
    public final TaskRepository owner;
    public int label;
    public Object result;

    public RefreshStateThird(TaskRepository owner, Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit is set and the low bits kept, so label 3 becomes -2147483645.
        this.label |= Integer.MIN_VALUE;
        return this.owner.loadEscalations(this);
    }
}
