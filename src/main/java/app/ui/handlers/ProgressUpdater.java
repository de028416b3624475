/*
 * Adapts a progress callback to the update screen: each invoke takes an Integer percentage and
 * queues a kind 0 UiProgressRunnable on the activity's UI thread, so callers may report from any
 * thread.
 */
package app.ui.handlers;

import android.widget.ProgressBar;
import android.widget.TextView;

import com.quadetec.mobilego.presentation.ui.screens.update.AppUpdateActivity;

import kotlin.jvm.functions.Function1;
import kotlin.Unit;

/**
 * Receives download progress as a percentage and posts it to the UI thread,
 * where the progress bar and percentage label are updated.
 */
public final class ProgressUpdater implements Function1 {
    public final AppUpdateActivity activity;
    public final ProgressBar progressBar;
    public final TextView statusText;

    public ProgressUpdater(AppUpdateActivity a, ProgressBar bar, TextView text) {
        this.activity = a;
        this.progressBar = bar;
        this.statusText = text;
    }

    public Object invoke(Object percent) {
        // A non-Integer argument throws ClassCastException and null throws NullPointerException on
        // unboxing.
        int p = ((Integer) percent).intValue();

        Runnable r = new UiProgressRunnable(progressBar, p, statusText, 0);
        activity.runOnUiThread(r);

        return Unit.INSTANCE;
    }
}
