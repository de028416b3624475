/*
 * Stores the state of the static SyncHistoryAndUploadWorker.syncCallHistory between suspensions.
 * When resumed, it records the result and calls that method again with the worker, null and
 * itself.
 */
package app.sync;

import com.quadetec.mobilego.worker.SyncHistoryAndUploadWorker;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

// Suspended state of SyncHistoryAndUploadWorker.syncCallHistory.
public final class SyncStepContinuation extends ContinuationImpl {
    /**
     * These fields are only carried here; syncCallHistory uses them to keep its locals across a
     * suspension point.
     */
    public SyncHistoryAndUploadWorker savedWorker;
    public String savedString;
    public Object result;
    public int label;
    public final SyncHistoryAndUploadWorker worker;

    public SyncStepContinuation(SyncHistoryAndUploadWorker syncHistoryAndUploadWorker, ContinuationImpl continuation) {
        super(continuation);
        this.worker = syncHistoryAndUploadWorker;
    }

    @Override
    public final Object invokeSuspend(java.lang.Object obj) {
        this.result = obj;
        // The sign bit marks a resumption, so syncCallHistory reuses this object.
        this.label |= Integer.MIN_VALUE;
        return SyncHistoryAndUploadWorker.syncCallHistory(this.worker, null, this);
    }
}
