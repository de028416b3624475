/*
 * The second ring of the caller-ID avatar ripple: posted by MultiTaskRunnable kind 0 a little
 * after the first ring starts, it runs the same expanding fade on the other ring while the avatar
 * frame is still bound to that task. The ring carries no task tag, so the ring's end action
 * (ViewSelectionAction kind 0) reposts nothing; only the first ring keeps the cycle going.
 */
package com.quadetec.mobilego.util;

import android.view.View;

public final class DelayedRipple implements Runnable {
    public final View frame;
    public final Runnable task;
    public final View ring;
    public final int kind;

    public DelayedRipple(View frame, Runnable task, View ring, int kind) {
        this.frame = frame;
        this.task = task;
        this.ring = ring;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (frame.getTag() == task && ring != null) {
            CallerIdOverlay.animateDismiss(ring, new ViewSelectionAction(0, ring, task));
        }
    }
}
