/*
 * Frame for CallRepository.shouldSkipRecordingUpload, with slots for the repository, a
 * CallLogResponse, an Ref.ObjectRef reference and a long. On resume it saves the delivered result and
 * sets the sign bit of label. It then calls the method again with this frame and passes its result
 * straight back.
 */
package app.calllog;

import com.quadetec.mobilego.data.remote.models.response.CallLogResponse;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.internal.Ref;

public final class CallLogUploadStep extends ContinuationImpl {
    public CallRepository savedRepository;
    public CallLogResponse savedResponse;
    public Ref.ObjectRef savedRef;
    public long savedLong;
    public Object result;
    public int label;
    public final CallRepository repository;

    public CallLogUploadStep(CallRepository callRepository, ContinuationImpl completion) {
        super(completion);
        this.repository = callRepository;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.repository.shouldSkipRecordingUpload(0L, false);
    }
}
