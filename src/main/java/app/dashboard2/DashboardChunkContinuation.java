/*
 * State for resuming DashboardActivity.awaitFileGrowth. The file, the last seen size and the start
 * time are kept between resumptions, so waiting continues from where it stopped. Resuming passes
 * null and 0L along with this object.
 */
package app.dashboard2;

import com.quadetec.mobilego.presentation.ui.screens.dashboard.DashboardActivity;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import java.io.File;

// Suspension state of DashboardActivity#awaitFileGrowth.
public final class DashboardChunkContinuation extends ContinuationImpl {
    public File file;
    public long lastSize;
    public long startedAt;
    public Object result;
    public int label;
    public final DashboardActivity activity;

    public DashboardChunkContinuation(DashboardActivity dashboardActivity, ContinuationImpl continuation) {
        super(continuation);
        this.activity = dashboardActivity;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets label's top bit to flag the call as a resumption.
        this.label |= Integer.MIN_VALUE;
        return this.activity.awaitFileGrowth(null, 0L, this);
    }
}
