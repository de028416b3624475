/*
 * Stores the state of the static SyncHistoryAndUploadWorker.uploadCallRecording between
 * suspensions. When resumed, it records the result and calls that method again with the worker,
 * null and itself.
 */
package app.sync;

import com.quadetec.mobilego.worker.SyncHistoryAndUploadWorker;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.internal.Ref;

// Suspended state of SyncHistoryAndUploadWorker.uploadCallRecording.
public final class SyncTimedContinuation extends ContinuationImpl {
    /**
     * Every saved field is only carried here. uploadCallRecording uses them to keep its strings,
     * reference, longs, flag and counter across suspension points.
     */
    public SyncHistoryAndUploadWorker savedWorker;
    public String savedString;
    public Ref.ObjectRef savedRef;
    public long savedFirstLong;
    public long savedSecondLong;
    public boolean savedFlag;
    public int savedInt;
    public Object result;
    public int label;
    public final SyncHistoryAndUploadWorker worker;

    public SyncTimedContinuation(SyncHistoryAndUploadWorker syncHistoryAndUploadWorker, ContinuationImpl continuation) {
        super(continuation);
        this.worker = syncHistoryAndUploadWorker;
    }

    @Override
    public final Object invokeSuspend(java.lang.Object obj) {
        this.result = obj;
        // The sign bit marks a resumption, so uploadCallRecording continues from its saved label.
        this.label |= Integer.MIN_VALUE;
        return SyncHistoryAndUploadWorker.uploadCallRecording(this.worker, null, this);
    }
}
