/*
 * Continuation that keeps the suspended state of a SyncSettings.withMutex call in result, label,
 * flow and arg; when resumed, it saves the result, sets the sign bit of label and calls withMutex
 * again with itself.
 */
package com.quadetec.mobilego.util;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SuspendedCallContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public Object flow;
    public kotlinx.coroutines.sync.Mutex arg;
    public final SyncSettings outer$b1;

    public SuspendedCallContinuation(SyncSettings outer, ContinuationImpl completion) {
        super(completion);
        this.outer$b1 = outer;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        label |= Integer.MIN_VALUE;
        return outer$b1.withMutex(null, this);
    }
}
