/*
 * Stores the last result and resume point of RecordingUploadRetryWorker.doWork. When resumed, it
 * records the result and calls doWork again with itself.
 */
package app.sync;

import com.quadetec.mobilego.worker.RecordingUploadRetryWorker;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

// Suspended state of RecordingUploadRetryWorker.doWork.
public final class RecordingUploadRetryContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final RecordingUploadRetryWorker worker;

    public RecordingUploadRetryContinuation(RecordingUploadRetryWorker recordingUploadRetryWorker, ContinuationImpl continuation) {
        super(continuation);
        this.worker = recordingUploadRetryWorker;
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
