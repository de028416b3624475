/*
 * Resumes TaskAnalyticsFetcher.fetchTaskAnalytics, storing the delivered result and calling
 * fetchTaskAnalytics(null, this).
 */
package app.data.remote;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class LoadItemsStateThird extends ContinuationImpl {
    public final TaskAnalyticsFetcher owner;
    public int label;
    public Object result;

    public LoadItemsStateThird(TaskAnalyticsFetcher owner, Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public Object invokeSuspend(Object result) {
        this.result = result;
        // Bit 31 is set and the lower bits kept, so label 1 becomes -2147483647.
        this.label |= Integer.MIN_VALUE;
        return this.owner.fetchTaskAnalytics(null, this);
    }
}
