/*
 * A continuation object that lets StatsHubViewModel.refreshAgentStats resume after suspending. It
 * stores the resume result and re-enters that method with itself.
 */
package app.dashboard;

import com.quadetec.mobilego.presentation.viewmodel.StatsHubViewModel;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class RefreshAgentStatsContinuation extends ContinuationImpl {
    public StatsHubViewModel activeModel;
    public Object result;
    public int label;
    public final StatsHubViewModel viewModel;

    public RefreshAgentStatsContinuation(StatsHubViewModel statsHubViewModel, Continuation continuation) {
        super(continuation);
        this.viewModel = statsHubViewModel;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        // Sets the sign bit of label to mark a resume, and always passes false as the first
        // argument.
        return this.viewModel.refreshAgentStats(false, this);
    }
}
