/*
 * Resume point for the suspending ActiveCallActivity.ensureCallLogId. When resumed, it stores the
 * incoming result, sets the sign bit of flags and calls ensureCallLogId again, passing itself.
 * callActivity, savedString and count are not written here, so they carry whatever ensureCallLogId
 * stores in them between resumptions.
 */
package app.calls.listeners;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import com.alsatra.simcalling.presentation.ui.screens.calls.ActiveCallActivity;

public final class ActiveCallContinuation extends ContinuationImpl {
    public final ActiveCallActivity activity;
    public ActiveCallActivity callActivity;
    public String savedString;
    public Integer count;
    public int flags;
    public Object result;

    public ActiveCallContinuation(ActiveCallActivity activeCallActivity, ContinuationImpl continuation) {
        super(continuation);
        this.activity = activeCallActivity;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The OR sets only the sign bit and keeps any lower bits already in flags.
        this.flags |= Integer.MIN_VALUE;
        return ActiveCallActivity.ensureCallLogId(this.activity, this);
    }
}
