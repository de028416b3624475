/*
 * Stores the last result and resume point of LocationKeepaliveWorker.doWork. When resumed, it
 * records the result and calls doWork again with itself.
 */
package app.sync;

import com.quadetec.mobilego.worker.LocationKeepaliveWorker;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

// Suspended state of LocationKeepaliveWorker.doWork.
public final class LocationKeepaliveContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final LocationKeepaliveWorker worker;

    public LocationKeepaliveContinuation(LocationKeepaliveWorker locationKeepaliveWorker, ContinuationImpl continuation) {
        super(continuation);
        this.worker = locationKeepaliveWorker;
    }

    @Override
    public final Object invokeSuspend(java.lang.Object obj) {
        this.result = obj;
        // Setting the sign bit marks the label as a resumption, so doWork reuses this object
        // instead of starting over.
        this.label |= Integer.MIN_VALUE;
        return this.worker.doWork(this);
    }
}
