/*
 * Holds the monitor, repository and recent device call saved across suspensions of
 * CallLogMonitor.refreshCallLog. invokeSuspend stores the resumed value and re-enters
 * refreshCallLog with this object.
 */
package app.recording;

import app.calllog.CallRepository;
import app.calllog.RecentDeviceCall;

// Continuation state for CallLogMonitor.refreshCallLog.
public final class SyncContinuation extends aa.c_2 {
    public CallLogMonitor monitor;
    public CallRepository repository;
    public RecentDeviceCall recentCall;
    public Object result;
    public int label;
    /**
     * Unlike the other continuations it keeps no owner, because refreshCallLog is called
     * statically.
     */
    public SyncContinuation(y9.d_2 continuation) { super(continuation); }
    @Override
    public final Object invokeSuspend(Object value) { this.result = value; this.label |= Integer.MIN_VALUE; CallLogMonitor callLogMonitor = CallLogMonitor.instance; return CallLogMonitor.refreshCallLog(null, this); }
}
