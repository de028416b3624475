/*
 * Frame for CallRepository.getMissingRecordings. It has slots for an object, a
 * MissingRecordingsResponse, a MissingRecordingsData, three flags and three ints, so that method
 * can pause and continue with its working values.
 */
package app.calllog;

import com.quadetec.mobilego.data.remote.models.response.MissingRecordingsResponse;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class MissingRecordingsStep extends ContinuationImpl {
    public Object savedObject;
    public MissingRecordingsResponse savedResponse;
    public MissingRecordingsData savedData;
    public boolean savedFirstFlag;
    public boolean savedSecondFlag;
    public boolean savedThirdFlag;
    public int savedFirstInt;
    public int savedSecondInt;
    public int savedThirdInt;
    public Object result;
    public int label;
    public final CallRepository repository;

    public MissingRecordingsStep(CallRepository callRepository, ContinuationImpl completion) {
        super(completion);
        this.repository = callRepository;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit tells getMissingRecordings it is resuming with this frame. Whatever that
        // call returns, a value or the suspended marker, is passed straight back.
        this.label |= Integer.MIN_VALUE;
        return this.repository.getMissingRecordings(false, false, false, this);
    }
}
