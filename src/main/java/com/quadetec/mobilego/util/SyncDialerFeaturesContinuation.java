/*
 * Saves the fields and resume value that DialerConfigSync.syncDialerFeatures needs between
 * suspensions, and re-enters it when resumed.
 */
package com.quadetec.mobilego.util;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/** Continuation state of {@code DialerConfigSync.syncDialerFeatures}. */
public final class SyncDialerFeaturesContinuation extends ContinuationImpl {
    public DialerConfigSyncManager savedOwner;
    public boolean savedFlag;
    public Object result;
    public int label;
    public final DialerConfigSyncManager receiver;

    public SyncDialerFeaturesContinuation(DialerConfigSyncManager $receiver, ContinuationImpl completion) {
        super(completion);
        this.receiver = $receiver;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sets the sign bit of label and passes this object back, so syncDialerFeatures gets the
        // stored result and saved fields each time it is resumed.
        this.label |= Integer.MIN_VALUE;
        return receiver.syncDialerFeatures(false, this);
    }
}
