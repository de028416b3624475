/*
 * Holds the saved locals and resume point of a suspended
 * CallRecordingManager.findRecordingTargetedForUpload call. On resumption, invokeSuspend stores
 * the incoming value and re-enters that method, passing this object as its last argument.
 */
package app.recording;

import com.quadetec.mobilego.data.remote.models.response.CallLogResponse;

import java.util.Set;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

// Continuation state for CallRecordingManager.findRecordingTargetedForUpload.
public final class CallLogContinuation extends ContinuationImpl {
    public CallRecordingManager manager;
    public CallLogResponse callLog;
    public Set set;
    public int firstInt;
    public int secondInt;
    public boolean flag;
    public Object result;
    /**
     * The sign bit set below tells the re-entered method to reuse this object and resume at the
     * saved label instead of building a new one.
     */
    public int label;
    public final CallRecordingManager owner;
    public CallLogContinuation(CallRecordingManager callRecordingManager, ContinuationImpl continuation) { super(continuation); this.owner = callRecordingManager; }
    @Override
    public final Object invokeSuspend(Object value) { this.result = value; this.label |= Integer.MIN_VALUE; return owner.findRecordingTargetedForUpload(null, 0, null, false, 0, this); }
}
