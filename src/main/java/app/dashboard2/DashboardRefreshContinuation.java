/*
 * State for resuming DashboardActivity.uploadSingle. It keeps the last result, the label and a
 * saved activity reference, and re-enters the method with null arguments and this object.
 */
package app.dashboard2;

import com.quadetec.mobilego.presentation.ui.screens.dashboard.DashboardActivity;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

// Suspension state of DashboardActivity#uploadSingle.
public final class DashboardRefreshContinuation extends ContinuationImpl {
    public DashboardActivity savedActivity;
    public Object result;
    public int label;
    public final DashboardActivity activity;

    public DashboardRefreshContinuation(DashboardActivity dashboardActivity, ContinuationImpl continuation) {
        super(continuation);
        this.activity = dashboardActivity;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets label's top bit to flag the call as a resumption.
        this.label |= Integer.MIN_VALUE;
        return this.activity.uploadOfflineMeetingDirect(null, null, this);
    }
}
