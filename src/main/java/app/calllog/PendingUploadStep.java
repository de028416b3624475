/*
 * Frame for CallRepository.uploadPendingRecording, with slots for the repository, a
 * PendingRecordingUpload and a File. On resume it records the delivered result and sets the sign
 * bit of label. It then calls uploadPendingRecording again with this frame and returns whatever
 * that call gives.
 */
package app.calllog;

import com.quadetec.mobilego.data.local.entity.PendingRecordingUpload;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import java.io.File;

public final class PendingUploadStep extends ContinuationImpl {
    public CallRepository savedRepository;
    public PendingRecordingUpload savedUpload;
    public File savedFile;
    public Object result;
    public int label;
    public final CallRepository repository;

    public PendingUploadStep(CallRepository callRepository, ContinuationImpl completion) {
        super(completion);
        this.repository = callRepository;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.repository.uploadPendingRecording(null, this);
    }
}
