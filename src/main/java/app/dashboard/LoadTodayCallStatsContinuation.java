/*
 * A continuation object that lets StatsHubViewModel.loadTodayCallStatsInternal resume after
 * suspending. It stores the resume result and re-enters that method with itself.
 */
package app.dashboard;

import com.quadetec.mobilego.presentation.viewmodel.StatsHubViewModel;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class LoadTodayCallStatsContinuation extends ContinuationImpl {
    public StatsHubViewModel activeModel;
    public String statsKey;
    public Object result;
    public int label;
    public final StatsHubViewModel viewModel;

    public LoadTodayCallStatsContinuation(StatsHubViewModel statsHubViewModel, Continuation continuation) {
        super(continuation);
        this.viewModel = statsHubViewModel;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        // Sets the sign bit of label so the re-entered method can recognise a resume. The first
        // argument is always false on this path.
        return this.viewModel.loadTodayCallStatsInternal(false, this);
    }
}
