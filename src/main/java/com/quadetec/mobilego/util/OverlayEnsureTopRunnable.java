/*
 * Reschedules itself every 350 ms on CallerIdOverlay.mainHandler and re-applies the overlay's
 * layout params each time. It stops and clears pendingTimeoutTask once the deadline passes, the
 * overlay is finishing, or the view is detached. If the layout update throws, the overlay is
 * removed at once.
 */
package com.quadetec.mobilego.util;

import android.util.Log;
import android.view.View;
import android.view.ViewManager;
import android.view.WindowManager;

// Re-applies the overlay layout periodically so it stays on top until the deadline passes.
public final class OverlayEnsureTopRunnable implements Runnable {

    @Override
    public final void run() {
        if (System.currentTimeMillis() > CallerIdOverlay.timeoutDeadline) {
            CallerIdOverlay.pendingTimeoutTask = null;
            return;
        }
        View overlayView = CallerIdOverlay.overlayView;
        ViewManager winManager = CallerIdOverlay.winManager;
        WindowManager.LayoutParams overlayParams = CallerIdOverlay.overlayParams;
        if (CallerIdOverlay.finishing) {
            CallerIdOverlay.pendingTimeoutTask = null;
            return;
        }
        // When the view, window manager or params are still null, no update happens but the
        // runnable keeps rescheduling until the deadline.
        if (overlayView != null && winManager != null && overlayParams != null) {
            if (!overlayView.isAttachedToWindow()) {
                CallerIdOverlay.pendingTimeoutTask = null;
                return;
            }
            try {
                winManager.updateViewLayout(overlayView, overlayParams);
            } catch (Exception e) {
                Log.w("CallerIdOverlay", "ensureOnTop update failed", e);
                CallerIdOverlay.removeOverlayImmediately();
                return;
            }
        }
        CallerIdOverlay.mainHandler.postDelayed(this, 350L);
    }
}
