/*
 * Coroutine body that CallBroadcastReceiver.createCallLog launches on an IO scope: creates the
 * server call log for the number through BroadcastCallLogKt.createBroadcastCallLog. invoke builds
 * a fresh copy through create and runs it, so each launch works on its own instance.
 */
package com.quadetec.mobilego.service;

import android.content.Context;

import com.quadetec.mobilego.data.remote.api.SimCallingApi;

import app.prefs2.AppPreferences;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class LogCallCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Context context;
    public final String number;
    public final String callType;
    public final AppPreferences appPreferences;
    public final SimCallingApi simCallingApi;
    public int label;

    public LogCallCoroutine(Context context, String number, String callType, AppPreferences appPreferences, SimCallingApi simCallingApi, Continuation continuation) {
        super(2, continuation);
        this.context = context;
        this.number = number;
        this.callType = callType;
        this.appPreferences = appPreferences;
        this.simCallingApi = simCallingApi;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new LogCallCoroutine(this.context, this.number, this.callType, this.appPreferences, this.simCallingApi, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((LogCallCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Object suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        switch (this.label) {
            case 0: {
                ResultKt.throwOnFailure(obj);
                this.label = 1;
                if (BroadcastCallLogKt.createBroadcastCallLog(this.context, this.number, this.callType, this.appPreferences, this.simCallingApi, this) == suspended) {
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
