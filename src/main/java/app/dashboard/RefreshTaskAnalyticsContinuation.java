/*
 * Holds the resumption state of a suspended refreshTaskAnalytics call on StatsHubViewModel: the
 * view model, a saved copy, the step label and the last result. invokeSuspend stores the incoming
 * value and re-enters refreshTaskAnalytics with this frame so it can continue.
 */
package app.dashboard;

import com.quadetec.mobilego.presentation.viewmodel.StatsHubViewModel;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class RefreshTaskAnalyticsContinuation extends ContinuationImpl {
    public StatsHubViewModel savedViewModel;
    public int label;
    public final StatsHubViewModel viewModel;
    public Object result;

    public RefreshTaskAnalyticsContinuation(StatsHubViewModel statsHubViewModel, Continuation continuation) {
        super(continuation);
        this.viewModel = statsHubViewModel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // the high bit marks this call as a resumption
        this.label |= Integer.MIN_VALUE;
        return this.viewModel.refreshTaskAnalytics(false, this);
    }
}
