/*
 * Stores the state of RecordingUploadRetryWorker.getForegroundInfo between suspensions. When
 * resumed, it records the result and calls getForegroundInfo again with itself.
 */
package app.sync;

import com.quadetec.mobilego.worker.RecordingUploadRetryWorker;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

// Suspended state of RecordingUploadRetryWorker.getForegroundInfo.
public final class RecordingUploadRetryStepContinuation extends ContinuationImpl {
    /**
     * Only carried here; the suspended method uses it to keep the worker reference across a
     * suspension point.
     */
    public RecordingUploadRetryWorker savedWorker;
    public Object result;
    public int label;
    public final RecordingUploadRetryWorker worker;

    public RecordingUploadRetryStepContinuation(RecordingUploadRetryWorker recordingUploadRetryWorker, ContinuationImpl continuation) {
        super(continuation);
        this.worker = recordingUploadRetryWorker;
    }

    @Override
    public final Object invokeSuspend(java.lang.Object obj) {
        this.result = obj;
        // The sign bit marks a resumption, not a fresh call.
        this.label |= Integer.MIN_VALUE;
        return this.worker.getForegroundInfo(this);
    }
}
