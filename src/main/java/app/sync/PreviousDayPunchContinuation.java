/*
 * Stores the state of PreviousDayPunchWorker.doWork between suspensions. When resumed, it records
 * the result and calls doWork again with itself.
 */
package app.sync;

import org.threeten.bp.LocalDate;

import com.quadetec.mobilego.worker.PreviousDayPunchWorker;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

// Suspended state of PreviousDayPunchWorker.doWork.
public final class PreviousDayPunchContinuation extends ContinuationImpl {
    /**
     * These three fields are only carried here. The suspended method uses them to keep its locals
     * across a suspension point.
     */
    public PreviousDayPunchWorker savedWorker;
    public LocalDate savedDateUtils;
    public String savedString;
    public Object result;
    public int label;
    public final PreviousDayPunchWorker worker;

    public PreviousDayPunchContinuation(PreviousDayPunchWorker previousDayPunchWorker, ContinuationImpl continuation) {
        super(continuation);
        this.worker = previousDayPunchWorker;
    }

    @Override
    public final Object invokeSuspend(java.lang.Object obj) {
        this.result = obj;
        // The sign bit marks a resumption, not a fresh call.
        this.label |= Integer.MIN_VALUE;
        return this.worker.doWork(this);
    }
}
