/*
 * Collects a flow and forwards each emitted TaggedPayload to one of seven fields on SimViewModel,
 * chosen by kind. The fields cover deactivation, change-request status, current SIM, history,
 * registration, change request and verification. emit does its work at once, never suspends and
 * always returns Unit.
 */
package app.dashboard;

import com.quadetec.mobilego.presentation.viewmodel.SimViewModel;
import com.quadetec.mobilego.util.TaggedPayload;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;

public final class SimStateCollector implements FlowCollector {
    /**
     * kind values 0 to 5 select specific fields. Any other value falls through to
     * _simVerificationResult.
     */
    public final int kind;
    public final SimViewModel viewModel;

    public SimStateCollector(SimViewModel simViewModel, int kind) {
        this.kind = kind;
        this.viewModel = simViewModel;
    }

    @Override
    public final Object emit(Object obj, Continuation continuation) {
        switch (this.kind) {
            case 0:
                // The emitted value is cast without a check, so a flow that emits anything other
                // than a TaggedPayload throws ClassCastException here.
                TaggedPayload taggedPayload = (TaggedPayload) obj;
                this.viewModel._simDeactivationResult.setValue(taggedPayload);
                return Unit.INSTANCE;
            case 1:
                TaggedPayload taggedPayload2 = (TaggedPayload) obj;
                this.viewModel._changeRequestStatusResult.setValue(taggedPayload2);
                return Unit.INSTANCE;
            case 2:
                TaggedPayload taggedPayload3 = (TaggedPayload) obj;
                this.viewModel._currentSimResult.setValue(taggedPayload3);
                return Unit.INSTANCE;
            case 3:
                TaggedPayload taggedPayload4 = (TaggedPayload) obj;
                this.viewModel._simHistoryResult.setValue(taggedPayload4);
                return Unit.INSTANCE;
            case 4:
                TaggedPayload taggedPayload5 = (TaggedPayload) obj;
                this.viewModel._ixveZoResult.setValue(taggedPayload5);
                return Unit.INSTANCE;
            case 5:
                TaggedPayload taggedPayload6 = (TaggedPayload) obj;
                this.viewModel._simChangeRequestResult.setValue(taggedPayload6);
                return Unit.INSTANCE;
            default:
                TaggedPayload taggedPayload7 = (TaggedPayload) obj;
                this.viewModel._simVerificationResult.setValue(taggedPayload7);
                return Unit.INSTANCE;
        }
    }
}
