/*
 * A coroutine body that calls the view model's locationPingHelper.toPingBody and returns
 * that call's result. kind selects a variant, but kinds 0 and 1 run exactly the same steps.
 * Launching goes through invoke, which calls create to build a fresh instance with the same view
 * model and kind, then runs invokeSuspend on it with Unit.
 */
package app.dashboard;

import com.quadetec.mobilego.presentation.viewmodel.DeviceViewModel;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class LocationPingCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final int kind;
    public final DeviceViewModel viewModel;

    public LocationPingCoroutine(DeviceViewModel deviceViewModel, Continuation continuation, int kind) {
        super(2, continuation);
        this.kind = kind;
        this.viewModel = deviceViewModel;
    }

    /**
     * Keeps kind 0 as 0 and turns any other kind into 1. Both produce the same behaviour.
     */
    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        switch (this.kind) {
            case 0:
                return new LocationPingCoroutine(this.viewModel, continuation, 0);
            default:
                return new LocationPingCoroutine(this.viewModel, continuation, 1);
        }
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        int kind = this.kind;
        CoroutineScope coroutineScope = (CoroutineScope) scope;
        Continuation continuation = (Continuation) completion;
        switch (kind) {
            case 0:
                return ((LocationPingCoroutine) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
            default:
                return ((LocationPingCoroutine) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
        }
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        int kind = this.kind;
        DeviceViewModel deviceViewModel = this.viewModel;
        switch (kind) {
            case 0:
                // throwOnFailure rethrows if the coroutine was started with a failed result, so no
                // ping is attempted in that case.
                ResultKt.throwOnFailure(obj);
                return deviceViewModel.locationPingHelper.toPingBody();
            default:
                ResultKt.throwOnFailure(obj);
                return deviceViewModel.locationPingHelper.toPingBody();
        }
    }
}
