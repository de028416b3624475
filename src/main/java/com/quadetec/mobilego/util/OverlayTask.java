/*
 * Performs one of two overlay jobs on the shared static state of CallerIdOverlay, selected by the
 * int passed in. Action 0 puts the overlay view back on screen once a dialog is done and, when the
 * cover card was showing, re-arms its timeout and hide timers. Action 1 hands the current overlay
 * view to CallOverlayViews for an update. Both do nothing when the overlay view is gone.
 */
package com.quadetec.mobilego.util;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewManager;
import android.view.WindowManager;


/**
 * Runnable for the caller-ID overlay: action 0 restores the overlay after a dialog,
 * action 1 updates the overlay views.
 */
public final class OverlayTask implements Runnable {
    /**
     * Selects the job: 0 restores the overlay, 1 updates it, and any other value does nothing.
     */
    public final int action;

    public OverlayTask(int i) {
        this.action = i;
    }

    @Override
    public final void run() {
        int i = this.action;
        switch (i) {
            case 0:
                if (CallerIdOverlay.finishing) {
                    // The flag is cleared before any other work, so a restore runs once per
                    // finishing period even when the re-add fails.
                    CallerIdOverlay.finishing = false;
                    View view = CallerIdOverlay.overlayView;
                    if (view != null) {
                        ViewManager windowManagerDialog = CallerIdOverlay.windowManager;
                        if (windowManagerDialog != null) {
                            WindowManager.LayoutParams paramsDialog = CallerIdOverlay.overlayParams;
                            if (paramsDialog != null) {
                                view.setVisibility(View.VISIBLE);
                                try {
                                    // WindowManager throws when asked to add a view that is still
                                    // attached, so only a detached view is added. A failed add is
                                    // logged and returns without rescheduling any timers.
                                    if (!view.isAttachedToWindow()) {
                                        windowManagerDialog.addView(view, paramsDialog);
                                    }
                                } catch (Exception e) {
                                    Log.w("CallerIdOverlay", "restore overlay after dialog failed", e);
                                    return;
                                }
                                if (CallerIdOverlay.coverShown) {
                                    // Reschedule with what is left of the 60 s window, but at least 5 s.
                                    long now = System.currentTimeMillis();
                                    long requestDelay;
                                    long finishingFlag;
                                    requestDelay = 60_000L;
                                    finishingFlag = now;
                                    // Time elapsed since pendingRevealTime is subtracted from 60
                                    // s. A reveal 20 s ago gives 40 000 ms; a reveal 58 s ago
                                    // gives 2 000 ms, which the floor raises to 5 000 ms; a reveal
                                    // more than 60 s ago also ends at 5 000 ms.
                                    long remaining = finishingFlag - CallerIdOverlay.pendingRevealTime;
                                    long d = requestDelay - remaining;
                                    if (d < 5_000L) d = 5_000L;
                                    Context ctx = view.getContext().getApplicationContext();
                                    Handler handler = CallerIdOverlay.mainHandler;
                                    // The timeout and the hide are both scheduled with the same
                                    // computed delay.
                                    CallerIdOverlay.scheduleTimeout(d);
                                    CallerIdOverlay.scheduleHide(ctx, d);
                                }
                            }
                        }
                    }
                }
                return;
            case 1: {
                View view = CallerIdOverlay.overlayView;
                if (view != null) {
                    CallOverlayViews.scheduleOverlayUpdate(view);
                }
                return;
            }
            default:
                // The completion callback AlarmManagerSchedulerBroadcastReceiver posts: nothing to do.
                return;
        }
    }
}
