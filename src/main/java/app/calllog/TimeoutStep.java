/*
 * Frame for CallRepository.getRecordingUrl, with a slot for a long. On resume it stores the
 * delivered result, sets the sign bit of label, and calls getRecordingUrl again with this frame as
 * its continuation.
 */
package app.calllog;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class TimeoutStep extends ContinuationImpl {
    public long savedLong;
    public Object result;
    public int label;
    public final CallRepository repository;

    public TimeoutStep(CallRepository callRepository, ContinuationImpl completion) {
        super(completion);
        this.repository = callRepository;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.repository.getRecordingUrl(0L, this);
    }
}
