/*
 * Holds a fixed pool of four worker threads made by ExecutorThreadFactory, a lock object, and a
 * Handler field that starts out null.
 */
package app.executor;

import android.os.Handler;

import app.util.DispositionUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class BackgroundExecutor extends DispositionUtils {

    public final Object lock = new Object();

    public final ExecutorService executor = Executors.newFixedThreadPool(4, new ExecutorThreadFactory());

    public volatile Handler mainHandler;
}
