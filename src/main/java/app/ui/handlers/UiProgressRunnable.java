/*
 * Runs one queued update chosen by kind: kind 0 writes a percentage to a bar and a label, any
 * other kind passes the int and the object on through the target's b field. All fields are final,
 * so each instance carries one snapshot of the value to apply.
 */
package app.ui.handlers;

import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.profileinstaller.ProfileInstaller;

/**
 * Runnable posted to the main thread by {@link ProgressUpdater} (kind 0);
 * other kinds forward the int and the object to the target's receiver.
 */
public final class UiProgressRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final int progress;
    public final Object message;

    /** kind=0 => progress bar and percentage text refresh; any other kind => forward to the target */
    public UiProgressRunnable(Object t, int p, Object m, int kind) {
        this.kind = kind;
        this.target = t;
        this.progress = p;
        this.message = m;
    }

    public void run() {
        switch (kind) {
            case 0: {
                ProgressBar bar = (ProgressBar) target;
                TextView text = (TextView) message;
                int p = progress;
                // The raw value is used on both views, so 42 sets progress 42 and the label
                // Downloading 42%.
                bar.setProgress(p);
                text.setText("Downloading " + p + "%");
                break;
            }
            default: {
                ProfileInstaller.DiagnosticsCallback bin = (ProfileInstaller.DiagnosticsCallback) target;
                Object brd = message;
                // The stored int and object are forwarded unchanged, int first.
                bin.onResultReceived(progress, brd);
                break;
            }
        }
    }
}
