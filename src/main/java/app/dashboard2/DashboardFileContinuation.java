/*
 * Carries DashboardActivity.uploadChunked's working state across suspensions. The file, the open
 * stream and its Closeable, the read buffer, the chunk index and saved arguments stay here between
 * resumptions. Resuming calls the method again with null arguments and this object.
 */
package app.dashboard2;

import com.quadetec.mobilego.presentation.ui.screens.dashboard.DashboardActivity;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

// Suspension state of DashboardActivity#uploadChunked.
public final class DashboardFileContinuation extends ContinuationImpl {
    public DashboardActivity savedActivity;
    public Object firstArg;
    public Object secondArg;
    public Closeable closeable;
    public FileInputStream inputStream;
    public byte[] buffer;
    public File file;
    public int chunkIndex;
    public Object result;
    public int label;
    public final DashboardActivity activity;

    public DashboardFileContinuation(DashboardActivity dashboardActivity, ContinuationImpl continuation) {
        super(continuation);
        this.activity = dashboardActivity;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the top bit of label marks this call as a resumption rather than a fresh start.
        this.label |= Integer.MIN_VALUE;
        // IOException from reading the file propagates to whoever resumes this continuation.
        return this.activity.uploadOfflineMeetingChunked(null, null, this);
    }
}
