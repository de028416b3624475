/*
 * Stores the last result and resume point of SyncHistoryAndUploadWorker.doWork. When resumed, it
 * records the result and calls doWork again with itself.
 */
package app.sync;

import com.quadetec.mobilego.worker.SyncHistoryAndUploadWorker;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

// Suspended state of SyncHistoryAndUploadWorker.doWork.
public final class SyncHistoryContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final SyncHistoryAndUploadWorker worker;

    public SyncHistoryContinuation(SyncHistoryAndUploadWorker syncHistoryAndUploadWorker, ContinuationImpl continuation) {
        super(continuation);
        this.worker = syncHistoryAndUploadWorker;
    }

    @Override
    public final Object invokeSuspend(java.lang.Object obj) {
        this.result = obj;
        // Setting the sign bit marks the label as a resumption, so doWork continues from its saved
        // point instead of restarting.
        this.label |= Integer.MIN_VALUE;
        return this.worker.doWork(this);
    }
}
