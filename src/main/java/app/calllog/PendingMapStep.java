/*
 * Frame for the static RecordingDrainPass.drainQueue. It holds a repository, two maps, an iterator
 * and three PendingRecordingUpload slots across suspension. Unlike the other frames, it keeps no
 * repository of its own and accepts any Continuation as its completion. On resume it records the
 * result, sets the sign bit of label and re-enters drainQueue with itself.
 */
package app.calllog;

import com.quadetec.mobilego.data.local.entity.PendingRecordingUpload;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

import java.util.Iterator;
import java.util.Map;

public final class PendingMapStep extends ContinuationImpl {
    public CallRepository savedRepository;
    public Map savedFirstMap;
    public Map savedSecondMap;
    public Iterator savedIterator;
    public PendingRecordingUpload savedFirstUpload;
    public PendingRecordingUpload savedSecondUpload;
    public PendingRecordingUpload savedThirdUpload;
    public Object result;
    public int label;

    public PendingMapStep(Continuation completion) {
        super(completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return RecordingDrainPass.drainQueue(null, null, this);
    }
}
