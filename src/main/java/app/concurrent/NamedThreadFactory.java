/*
 * Builds threads through the platform default factory and wraps each task in a PriorityRunnable of
 * mode 0, so the thread's priority is set before the task runs.
 */
package app.concurrent;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public final class NamedThreadFactory implements ThreadFactory {

    public final ThreadFactory defaultFactory = Executors.defaultThreadFactory();
    public final String threadName;

    public NamedThreadFactory(String threadName) {
        this.threadName = threadName;
    }

    @Override
    public final Thread newThread(Runnable runnable) {
        PriorityRunnable r = new PriorityRunnable(runnable, 0);
        Thread thread = defaultFactory.newThread(r);
        // Every thread from one factory gets the same name.
        thread.setName(threadName);
        return thread;
    }
}
