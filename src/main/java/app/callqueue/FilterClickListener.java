/*
 * Click listener that sends a fixed filter key to a HubUpdateCallback, so one class serves several
 * filter views, each built with its own mode.
 */
package app.callqueue;

import android.view.View;

/**
 * Passes the filter key of the clicked view to the callback.
 */
public final class FilterClickListener implements View.OnClickListener {

    public final int            mode;
    public final HubUpdateCallback callback;

    public FilterClickListener(HubUpdateCallback callback, int mode) {
        this.mode = mode;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        HubUpdateCallback cb = callback;
        // Modes 1 and 2 send the same key, and any mode from 4 up sends my_tasks.
        switch (mode) {
            case 0: cb.invoke("overdue");  break;
            case 1: cb.invoke("today");    break;
            case 2: cb.invoke("today");    break;
            case 3: cb.invoke("pending");  break;
            case 4: cb.invoke("my_tasks"); break;
            default: cb.invoke("my_tasks"); break;
        }
    }
}
