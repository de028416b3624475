/*
 * Holds the monitor, repository and recent device call saved across suspensions of
 * CallLogMonitor.refreshCallLog. invokeSuspend stores the resumed value and re-enters
 * refreshCallLog with this object.
 */
package app.recording;

import app.calllog.CallRepository;
import app.calllog.RecentDeviceCall;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

// Continuation state for CallLogMonitor.refreshCallLog.
public final class SyncContinuation extends ContinuationImpl {
    public CallLogMonitor monitor;
    public CallRepository repository;
    public RecentDeviceCall recentCall;
    public Object result;
    public int label;
    /**
     * Unlike the other continuations it keeps no owner, because refreshCallLog is called
     * statically.
     */
    public SyncContinuation(Continuation continuation) { super(continuation); }
    @Override
    public final Object invokeSuspend(Object value) { this.result = value; this.label |= Integer.MIN_VALUE; CallLogMonitor callLogMonitor = CallLogMonitor.instance; return CallLogMonitor.refreshCallLog(null, this); }
}
