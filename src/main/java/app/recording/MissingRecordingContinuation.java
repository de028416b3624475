/*
 * Keeps the locals of a suspended CallRecordingManager.fastMissingBatchResolver2 run so its loop
 * over missing recordings can continue where it stopped. The saved state is the two collections,
 * the map, the iterator, and the current detail and call log. invokeSuspend records the resumed
 * value and calls the static resolver again with this object as its continuation.
 */
package app.recording;

import com.quadetec.mobilego.data.remote.models.response.CallLogResponse;
import com.quadetec.mobilego.data.remote.models.response.MissingRecordingMobileDetail;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

// Continuation state for CallRecordingManager.fastMissingBatchResolver2.
public final class MissingRecordingContinuation extends ContinuationImpl {
    public CallRecordingManager manager;
    public Collection collection;
    public Collection otherCollection;
    public Map map;
    public Iterator iterator;
    public MissingRecordingMobileDetail detail;
    public CallLogResponse callLog;
    public int savedInt;
    /**
     * Value produced by the suspending call that just finished, read by the resolver when it
     * resumes.
     */
    public Object result;
    public int label;
    public final CallRecordingManager owner;
    public MissingRecordingContinuation(CallRecordingManager callRecordingManager, ContinuationImpl continuation) { super(continuation); this.owner = callRecordingManager; }
    /**
     * As in the other continuations, setting the sign bit of label makes the resolver reuse this
     * object and jump to the saved step.
     */
    @Override
    public final Object invokeSuspend(Object value) { this.result = value; this.label |= Integer.MIN_VALUE; return CallRecordingManager.fastMissingBatchResolver2(owner, null, null, 0, 0, this); }
}
