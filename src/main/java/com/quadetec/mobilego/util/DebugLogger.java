/*
 * Queues debug log entries for delivery off the caller's thread. sendLog wraps its arguments in a
 * BackgroundTask and submits it to one shared single-thread executor, so tasks run one at a time
 * in the order they were sent.
 */
package com.quadetec.mobilego.util;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import kotlin.collections.CollectionsKt;
import app.calllog.BackgroundTask;

public abstract class DebugLogger {

    public static final List<String> INGEST_URLS =
            CollectionsKt.listOf("http://127.0.0.1:7634/ingest/afbbc1b2-575a-4daa-921e-c87c61632191", "http://10.0.2.2:7634/ingest/afbbc1b2-575a-4daa-921e-c87c61632191");
    public static final ExecutorService executor = Executors.newSingleThreadExecutor();

    // Hands the log entry to a task that runs on the single background executor.
    public static void sendLog(String location, String message, String logTag, Map<String, Object> data) {
        executor.execute(new BackgroundTask(location, message, logTag, data, 1));
    }
}
