/*
 * Holds the saved locals and progress of loadDispositionForm between suspensions of that suspend
 * function. On resume, invokeSuspend records the result, sets the sign bit of flags and calls
 * loadDispositionForm again with this same object.
 */
package app.callqueue;

import com.quadetec.mobilego.presentation.ui.screens.calls.DispositionActivity;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.internal.Ref;

/**
 * Suspend state of {@code DispositionActivity.loadDispositionForm}.
 */
public final class DispositionActivityContinuation extends ContinuationImpl {

    public DispositionActivity activityRef;
    public Ref.ObjectRef stateA;
    public Ref.ObjectRef stateB;
    public int count;
    public int index;
    public int phase;
    public Object result;
    public int flags;
    /**
     * The activity passed back to loadDispositionForm on every resume.
     */
    public final DispositionActivity owner;

    public DispositionActivityContinuation(DispositionActivity owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public Object invokeSuspend(Object result) {
        this.result = result;
        this.flags |= Integer.MIN_VALUE;
        return DispositionActivity.loadDispositionForm(owner, this);
    }
}
