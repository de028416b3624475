/*
 * Wraps a task with a mode fixed at construction, and that mode decides how run and toString
 * behave.
 */
package app.concurrent;

import com.google.android.datatransport.runtime.logging.Logging;

public final class PriorityRunnable implements Runnable {

    public final int priority;
    public final Runnable runnable;

    public PriorityRunnable(Runnable r, int i) {
        this.priority = i;
        this.runnable = r;
    }

    // 0 and 2 set the thread priority before running, 1 logs failures instead of throwing
    @Override
    public final void run() {
        // A priority set here applies to the thread running the task and stays after the task
        // returns; mode 1 catches only Exception, so Errors still propagate.
        switch (priority) {
            case 0:
                android.os.Process.setThreadPriority(0);
                runnable.run();
                break;
            case 1:
                try {
                    runnable.run();
                } catch (Exception e2) {
                    Logging.e("Executor", "Background execution failure.", e2);
                }
                break;
            case 2:
                android.os.Process.setThreadPriority(10);
                runnable.run();
                break;
            default:
                runnable.run();
                break;
        }
    }

    @Override
    public String toString() {
        // Only mode 3 reports the wrapped task's text; every other mode uses the default Object
        // text.
        switch (priority) {
            case 3:
                return runnable.toString();
            default:
                return super.toString();
        }
    }
}
