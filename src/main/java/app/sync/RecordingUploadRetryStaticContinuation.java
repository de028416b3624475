/*
 * Stores the state of the static RecordingUploadRetryWorker.retryUploads between suspensions. When
 * resumed, it records the result and calls retryUploads again, passing the worker explicitly
 * because the method is static.
 */
package app.sync;

import com.quadetec.mobilego.worker.RecordingUploadRetryWorker;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

// Suspended state of RecordingUploadRetryWorker.retryUploads.
public final class RecordingUploadRetryStaticContinuation extends ContinuationImpl {
    /**
     * These three fields are only carried here. retryUploads uses them to keep its locals across a
     * suspension point.
     */
    public RecordingUploadRetryWorker savedWorker;
    public int savedFirstInt;
    public int savedSecondInt;
    public Object result;
    public int label;
    public final RecordingUploadRetryWorker worker;

    public RecordingUploadRetryStaticContinuation(RecordingUploadRetryWorker recordingUploadRetryWorker, ContinuationImpl continuation) {
        super(continuation);
        this.worker = recordingUploadRetryWorker;
    }

    @Override
    public final Object invokeSuspend(java.lang.Object obj) {
        this.result = obj;
        // The sign bit marks a resumption, so retryUploads reuses this object.
        this.label |= Integer.MIN_VALUE;
        return RecordingUploadRetryWorker.retryUploads(this.worker, this);
    }
}
