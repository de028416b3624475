/*
 * Frame for CallRepository.handleUploadAck, with slots for the repository, a
 * RecordingUploadAckResponse and two longs. On resume it stores the delivered result and sets the
 * sign bit of label. It then calls handleUploadAck again with this frame and returns its result
 * unchanged.
 */
package app.calllog;

import com.quadetec.mobilego.data.remote.models.response.RecordingUploadAckResponse;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class UploadAckStep extends ContinuationImpl {
    public CallRepository savedRepository;
    public RecordingUploadAckResponse savedResponse;
    public long savedFirstLong;
    public long savedSecondLong;
    public Object result;
    public int label;
    public final CallRepository repository;

    public UploadAckStep(CallRepository callRepository, ContinuationImpl completion) {
        super(completion);
        this.repository = callRepository;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.repository.handleUploadAck(null, this);
    }
}
