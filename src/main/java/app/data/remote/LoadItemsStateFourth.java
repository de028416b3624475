/*
 * Continuation for TaskRepository.completeTask; on resume it keeps the result and re-enters
 * completeTask with 0, itself and null.
 */
package app.data.remote;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class LoadItemsStateFourth extends ContinuationImpl {
    public final TaskRepository owner;
    public int label;
    public Object result;

    public LoadItemsStateFourth(TaskRepository owner, Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public Object invokeSuspend(Object result) {
        this.result = result;
        // Only the top bit changes, so label 2 reads -2147483646.
        this.label |= Integer.MIN_VALUE;
        return this.owner.completeTask(0, null, this);
    }
}
