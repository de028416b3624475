/*
 * Coroutine body that CallBroadcastReceiver launches on an IO scope when a call ends: hands the
 * number and duration to CallLogFallbackKt.runCallLogFallback, with this coroutine's scope as the
 * parent of the jobs it starts. invoke builds a fresh copy through create and runs it.
 */
package com.quadetec.mobilego.service;

import android.content.Context;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class RecordingPreparedListener extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String phone;
    public final int durationSec;
    public final Context context;
    public final CallBroadcastReceiver receiver;
    /** The scope the coroutine was started in, set by create. */
    public Object scope;
    public int label;

    public RecordingPreparedListener(String phone, int durationSec, Context context, CallBroadcastReceiver receiver, Continuation continuation) {
        super(2, continuation);
        this.phone = phone;
        this.durationSec = durationSec;
        this.context = context;
        this.receiver = receiver;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        RecordingPreparedListener copy = new RecordingPreparedListener(this.phone, this.durationSec, this.context, this.receiver, continuation);
        copy.scope = obj;
        return copy;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((RecordingPreparedListener) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Object suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        switch (this.label) {
            case 0: {
                ResultKt.throwOnFailure(obj);
                this.label = 1;
                if (CallLogFallbackKt.runCallLogFallback((CoroutineScope) this.scope, this.phone, this.durationSec, this.context, this.receiver, this) == suspended) {
                    return suspended;
                }
                break;
            }
            case 1:
                ResultKt.throwOnFailure(obj);
                break;
            default:
                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
        return Unit.INSTANCE;
    }
}
