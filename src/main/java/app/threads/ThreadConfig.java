/*
 * Settings applied to a worker thread before its task runs: the process thread priority and an
 * optional StrictMode policy. DispatchRunnable's default case applies them and then runs the task.
 */
package app.threads;

import android.os.StrictMode;

public final class ThreadConfig {
    public final int priority;
    public final StrictMode.ThreadPolicy threadPolicy;

    public ThreadConfig(int priority, StrictMode.ThreadPolicy threadPolicy) {
        this.priority = priority;
        this.threadPolicy = threadPolicy;
    }
}
