/*
 * Carries a suspended CallRepository.findLocalRecordingFile call across resumption, with slots for
 * the repository, a File, a RecordingItem and a long. On resume the static method is called again
 * with this frame, and its result, possibly the suspended marker, is returned unchanged.
 */
package app.calllog;

import app.recording.model.RecordingItem;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import java.io.File;

public final class LocalFileStep extends ContinuationImpl {
    public CallRepository savedRepository;
    public File savedFile;
    public RecordingItem savedItem;
    public long savedLong;
    public Object result;
    public int label;
    public final CallRepository repository;

    public LocalFileStep(CallRepository callRepository, ContinuationImpl completion) {
        super(completion);
        this.repository = callRepository;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return CallRepository.findLocalRecordingFile(this.repository, 0L, null, this);
    }
}
