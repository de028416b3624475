/*
 * Holds two coroutine bodies for the active call screen: kind 0 calls stopVoiceDetection and kind
 * 1 calls startRecordingIfNeeded. create builds a new instance for the same activity, bound to the
 * given continuation. invoke runs create and then invokeSuspend with Unit, returning Unit. Neither
 * body returns a suspended marker, so each finishes in a single invocation on whatever dispatcher
 * launched it.
 */
package app.calls.listeners;

import com.alsatra.simcalling.presentation.ui.screens.calls.ActiveCallActivity;

import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.ResultKt;

public final class ActiveCallSuspendLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * create maps 0 to 0 and every other value to 1, so any non-zero kind behaves as the recording
     * body.
     */
    public final int kind;
    public final ActiveCallActivity activity;

    public ActiveCallSuspendLambda(ActiveCallActivity activeCallActivity, Continuation continuation, int i) {
        super(2, continuation);
        this.kind = i;
        this.activity = activeCallActivity;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        switch (this.kind) {
            case 0:
                return new ActiveCallSuspendLambda(this.activity, continuation, 0);
            default:
                return new ActiveCallSuspendLambda(this.activity, continuation, 1);
        }
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = this.kind;
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        Continuation continuation = (Continuation) obj2;
        switch (i) {
            case 0:
                // The scope is only passed on to create; neither body uses it.
                ActiveCallSuspendLambda activeCallSuspendLambda = (ActiveCallSuspendLambda) create(coroutineScope, continuation);
                Unit unit = Unit.INSTANCE;
                activeCallSuspendLambda.invokeSuspend(unit);
                return unit;
            default:
                ActiveCallSuspendLambda activeCallSuspendLambda2 = (ActiveCallSuspendLambda) create(coroutineScope, continuation);
                Unit unit2 = Unit.INSTANCE;
                activeCallSuspendLambda2.invokeSuspend(unit2);
                return unit2;
        }
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        int i = this.kind;
        Unit unit = Unit.INSTANCE;
        ActiveCallActivity activeCallActivity = this.activity;
        switch (i) {
            case 0:
                CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
                // Both bodies first pass the resumed value to ResultKt.throwOnFailure, then run their single step
                // on the activity and return Unit.
                ResultKt.throwOnFailure(obj);
                int companion = ActiveCallActivity.companionMarker;
                activeCallActivity.stopVoiceDetection();
                return unit;
            default:
                CoroutineSingletons coroutineSingletons2 = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure(obj);
                int companion2 = ActiveCallActivity.companionMarker;
                activeCallActivity.startRecordingIfNeeded();
                return unit;
        }
    }
}
