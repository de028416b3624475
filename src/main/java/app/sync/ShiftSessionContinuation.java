/*
 * Stores the last result and resume point of ShiftSessionWorker.runShiftSession. When resumed, it
 * records the result and calls that method again with itself.
 */
package app.sync;

import com.quadetec.mobilego.worker.ShiftSessionWorker;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

// Suspended state of ShiftSessionWorker.runShiftSession.
public final class ShiftSessionContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final ShiftSessionWorker worker;

    public ShiftSessionContinuation(ShiftSessionWorker shiftSessionWorker, ContinuationImpl continuation) {
        super(continuation);
        this.worker = shiftSessionWorker;
    }

    @Override
    public final Object invokeSuspend(java.lang.Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        // On resume, null is passed as the first argument; this continuation is the only state
        // supplied.
        return this.worker.runShiftSession(null, this);
    }
}
