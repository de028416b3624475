/*
 * Stores the state of SyncHistoryAndUploadWorker.getForegroundInfo between suspensions. When
 * resumed, it records the result and calls getForegroundInfo again with itself.
 */
package app.sync;

import com.quadetec.mobilego.worker.SyncHistoryAndUploadWorker;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

// Suspended state of SyncHistoryAndUploadWorker.getForegroundInfo.
public final class SyncHistoryStepContinuation extends ContinuationImpl {
    /**
     * Only carried here; the suspended method uses it to keep the worker reference across a
     * suspension point.
     */
    public SyncHistoryAndUploadWorker savedWorker;
    public Object result;
    public int label;
    public final SyncHistoryAndUploadWorker worker;

    public SyncHistoryStepContinuation(SyncHistoryAndUploadWorker syncHistoryAndUploadWorker, ContinuationImpl continuation) {
        super(continuation);
        this.worker = syncHistoryAndUploadWorker;
    }

    @Override
    public final Object invokeSuspend(java.lang.Object obj) {
        this.result = obj;
        // The sign bit marks a resumption, not a fresh call.
        this.label |= Integer.MIN_VALUE;
        return this.worker.getForegroundInfo(this);
    }
}
