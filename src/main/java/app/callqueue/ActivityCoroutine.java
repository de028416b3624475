/*
 * Holds suspension state for the activity's waitForAutoAccept, with the fields keeping its locals
 * across suspensions. invokeSuspend stores the resumed value, sets the sign bit of state as a
 * resume mark, and re-enters waitForAutoAccept with this object.
 */
package app.callqueue;

import com.quadetec.mobilego.presentation.ui.screens.calls.OutboundRequestActivity;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ActivityCoroutine extends ContinuationImpl {
    public OutboundRequestActivity cachedActivity;
    public String tag;
    public long startTime;
    public long endTime;
    public boolean finished;
    public Object result;
    public int state;
    public final OutboundRequestActivity hostActivity;

    public ActivityCoroutine(OutboundRequestActivity activity, ContinuationImpl continuation) {
        super(continuation);
        this.hostActivity = activity;
    }

    @Override
    public final Object invokeSuspend(Object outcome) {
        result = outcome;
        this.state |= Integer.MIN_VALUE;
        return OutboundRequestActivity.waitForAutoAccept(hostActivity, 0L, null, 0L, false, this);
    }
}
