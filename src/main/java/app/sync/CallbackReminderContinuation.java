/*
 * Stores the last result and resume point of CallbackReminderWorker.doWork. When resumed, it
 * records the result and calls doWork again with itself.
 */
package app.sync;

import com.quadetec.mobilego.worker.CallbackReminderWorker;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

// Suspended state of CallbackReminderWorker.doWork.
public final class CallbackReminderContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final CallbackReminderWorker worker;

    public CallbackReminderContinuation(CallbackReminderWorker callbackReminderWorker, ContinuationImpl continuation) {
        super(continuation);
        this.worker = callbackReminderWorker;
    }

    @Override
    public final Object invokeSuspend(java.lang.Object obj) {
        this.result = obj;
        // Setting the sign bit marks the label as a resumption, so doWork can tell this object
        // apart from a caller's fresh continuation.
        this.label |= Integer.MIN_VALUE;
        return this.worker.doWork(this);
    }
}
