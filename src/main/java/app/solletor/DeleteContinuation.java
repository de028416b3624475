/*
 * Suspension state for the activity's static uploadMeeting. On resume it stores the result, sets
 * the high bit of stateBits and calls uploadMeeting again with this object.
 */
package app.solletor;

import com.quadetec.mobilego.presentation.ui.screens.meetings.OfflineMeetingActivity;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class DeleteContinuation extends ContinuationImpl {
    public Object result;
    public final OfflineMeetingActivity owner;
    public int stateBits;

    public DeleteContinuation(OfflineMeetingActivity owner, ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.stateBits |= Integer.MIN_VALUE;
        return OfflineMeetingActivity.uploadMeeting(this.owner, null, null, this);
    }
}
