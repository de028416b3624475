/*
 * Provides one process-wide instance, created lazily, that owns a BackgroundExecutor.
 */
package app.executor;

import app.util.DispositionUtils;

import app.concurrent.ExecutorAction;

public final class AppTaskExecutor extends DispositionUtils {

    public static volatile AppTaskExecutor instance;
    public static final ExecutorAction lock = new ExecutorAction(1);

    public final BackgroundExecutor executorHolder = new BackgroundExecutor();

    public static AppTaskExecutor getInstance() {
        // The volatile read skips locking once the instance exists. The second check inside the
        // lock stops two threads that both saw null from creating two instances.
        if (instance != null) {
            return instance;
        }
        synchronized (AppTaskExecutor.class) {
            if (instance == null) {
                instance = new AppTaskExecutor();
            }
        }
        return instance;
    }
}
