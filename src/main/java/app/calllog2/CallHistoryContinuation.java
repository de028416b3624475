/*
 * Keeps ContactCallHistoryActivity.resolveCallLog's state across a suspension. The host and
 * callLog fields hold values between steps, and suspendResult and suspendState carry the resumed
 * result and step.
 */
package app.calllog2;

import com.quadetec.mobilego.data.remote.models.response.CallLogResponse;
import com.quadetec.mobilego.presentation.ui.screens.dialer.ContactCallHistoryActivity;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class CallHistoryContinuation extends ContinuationImpl {
    public final ContactCallHistoryActivity activity;
    public ContactCallHistoryActivity host;
    public CallLogResponse callLog;
    public Object suspendResult;
    public int suspendState;

    public CallHistoryContinuation(ContactCallHistoryActivity contactCallHistoryActivity, ContinuationImpl continuation) {
        super(continuation);
        this.activity = contactCallHistoryActivity;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.suspendResult = result;
        // The top bit of suspendState is set before re-entering resolveCallLog with a null
        // argument and this object.
        this.suspendState |= Integer.MIN_VALUE;
        return this.activity.resolveRecordingPlayInfo(this.activity, this.callLog, this);
    }
}
