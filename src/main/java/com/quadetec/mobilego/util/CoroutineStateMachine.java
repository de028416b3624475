/*
 * kotlin.coroutines.Continuation that holds the state of a suspended PhoneUtils.asyncAd call in its fields and
 * re-enters that function with itself when resumed.
 */
package com.quadetec.mobilego.util;

import android.content.Context;


public final class CoroutineStateMachine extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public boolean flag;
    public Context label;
    public String label2;
    public Object result;
    public int stateBits;

    @Override
    public final Object invokeSuspend(Object obj) {
        // The resume value is stored before re-entry so that asyncAd can read it from this object.
        this.result = obj;
        // Marks this call as the resumption of a suspended invocation
        this.stateBits |= Integer.MIN_VALUE;
        return PhoneUtils.asyncAd(null, null, null, false, this);
    }

    public CoroutineStateMachine(kotlin.coroutines.Continuation continuation) {
        super(continuation);
    }
}
