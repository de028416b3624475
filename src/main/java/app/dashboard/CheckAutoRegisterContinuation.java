/*
 * A continuation object that lets DeviceViewModel.checkAndAutoRegisterDevice resume after it
 * suspends. It stores the resume result and re-enters that method with itself as the continuation.
 */
package app.dashboard;

import com.quadetec.mobilego.presentation.viewmodel.DeviceViewModel;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class CheckAutoRegisterContinuation extends ContinuationImpl {
    public DeviceViewModel activeModel;
    public String phoneNumber;
    public Object result;
    public int label;
    public final DeviceViewModel viewModel;

    public CheckAutoRegisterContinuation(DeviceViewModel deviceViewModel, Continuation continuation) {
        super(continuation);
        this.viewModel = deviceViewModel;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sets the sign bit of label, following the usual coroutine convention, so the re-entered
        // method can tell it is being resumed with this object rather than called fresh.
        this.label |= Integer.MIN_VALUE;
        return this.viewModel.checkAndAutoRegisterDevice(this);
    }
}
