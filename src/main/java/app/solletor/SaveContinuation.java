/*
 * Suspension state for the activity's uploadSingle. On resume it stores the result, sets the high
 * bit of stateBits and re-enters uploadSingle with this object.
 */
package app.solletor;

import com.quadetec.mobilego.presentation.ui.screens.meetings.OfflineMeetingActivity;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SaveContinuation extends ContinuationImpl {
    public Object result;
    public final OfflineMeetingActivity owner;
    public int stateBits;

    public SaveContinuation(OfflineMeetingActivity owner, ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.stateBits |= Integer.MIN_VALUE;
        return this.owner.uploadSingle(null, null, this);
    }
}
