/*
 * Creates executor threads by passing each Runnable straight to
 * CallViewModel.createQueueEnrichThread.
 */
package app.dashboard;

import com.quadetec.mobilego.presentation.viewmodel.CallViewModel;

import java.util.concurrent.ThreadFactory;

public final class CallThreadFactory implements ThreadFactory {
    @Override
    public final Thread newThread(Runnable r) {
        return CallViewModel.createQueueEnrichThread(r);
    }
}
