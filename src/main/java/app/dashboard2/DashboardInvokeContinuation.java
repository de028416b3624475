/*
 * State for resuming the static DashboardActivity.uploadOfflineRecording. It keeps only the last
 * result and the label, and passes the activity back in as the first argument when resumed.
 */
package app.dashboard2;

import com.quadetec.mobilego.presentation.ui.screens.dashboard.DashboardActivity;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

// Suspension state of DashboardActivity#uploadOfflineRecording.
public final class DashboardInvokeContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final DashboardActivity activity;

    public DashboardInvokeContinuation(DashboardActivity dashboardActivity, ContinuationImpl continuation) {
        super(continuation);
        this.activity = dashboardActivity;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets label's top bit to flag the call as a resumption.
        this.label |= Integer.MIN_VALUE;
        return this.activity.uploadOfflineMeeting(null, null, this);
    }
}
