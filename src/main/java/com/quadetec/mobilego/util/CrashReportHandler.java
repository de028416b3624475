/*
 * Handles uncaught exceptions for the application and keeps the handler that was in place before
 * it. It logs the crash, asks CallerIdUtils.writeCrashReport to store a report, and then passes
 * the same thread and throwable to the previous handler, so the usual crash handling still runs.
 */
package com.quadetec.mobilego.util;

import android.util.Log;

import com.quadetec.mobilego.SimCallingApplication;
import kotlin.jvm.internal.Intrinsics;

public final class CrashReportHandler implements Thread.UncaughtExceptionHandler {
    public final SimCallingApplication application;
    public final Thread.UncaughtExceptionHandler defaultHandler;

    public CrashReportHandler(SimCallingApplication application, Thread.UncaughtExceptionHandler defaultHandler) {
        this.application = application;
        this.defaultHandler = defaultHandler;
    }

    @Override // java.lang.Thread.UncaughtExceptionHandler
    public final void uncaughtException(Thread thread, Throwable throwable) {
        SimCallingApplication simCallingApplicationSimCallingApplication = this.application;
        Thread.UncaughtExceptionHandler defaultHandlerApplication = this.defaultHandler;
        // The crash is always handed on to the previous handler, even if saving the report fails.
        try {
            try {
                Log.e("CrashReporter", "Uncaught Exception in " + thread.getName(), throwable);
                Intrinsics.checkNotNull(throwable);
                CallerIdUtils.writeCrashReport(simCallingApplicationSimCallingApplication, thread, throwable);
            } catch (Exception e) {
                Log.e("CrashReporter", "Failed to save crash report", e);
            }
        } catch (Throwable th) {
            if (defaultHandlerApplication != null) {
                defaultHandlerApplication.uncaughtException(thread, throwable);
            }
            throw th;
        }
        // With no previous handler, nothing is chained and the method simply returns.
        if (defaultHandlerApplication != null) {
            defaultHandlerApplication.uncaughtException(thread, throwable);
        }
    }
}
