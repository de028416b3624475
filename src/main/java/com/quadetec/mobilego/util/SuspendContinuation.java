/*
 * The continuation for DialerConfigSyncManager.syncStorageRetention. On resume it saves the
 * delivered value in result, sets the sign bit of label, and calls the method again with itself.
 * delegate is not assigned here.
 */
package com.quadetec.mobilego.util;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SuspendContinuation extends ContinuationImpl {
    public DialerConfigSyncManager delegate;
    public Object result;
    public int label;
    public final DialerConfigSyncManager syncManager;

    public SuspendContinuation(DialerConfigSyncManager syncManager, ContinuationImpl completion) {
        super(completion);
        this.syncManager = syncManager;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit marks the call as a resumption.
        this.label |= Integer.MIN_VALUE;
        return this.syncManager.syncStorageRetention(this);
    }
}
