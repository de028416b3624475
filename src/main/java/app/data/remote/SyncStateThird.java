/*
 * Continuation driving TaskRepository.loadTasks, re-entering loadTasks with null and itself after
 * recording the incoming result.
 */
package app.data.remote;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SyncStateThird extends ContinuationImpl {
    public final TaskRepository owner;
    public int label;
    public Object result;

    public SyncStateThird(TaskRepository owner, Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public Object invokeSuspend(Object result) {
        this.result = result;
        // Adds bit 31 only, so label 0 becomes Integer.MIN_VALUE.
        this.label |= Integer.MIN_VALUE;
        return this.owner.loadTasks(null, this);
    }
}
