/*
 * One pulse of a ripple ring on the incoming-call screen: the ring starts at 80% scale and 0.8
 * alpha, then grows to 130% while fading out over 1500 ms, like the first ring. The screen posts it
 * with a delay so the second ring runs offset from the first.
 */
package com.alsatra.simcalling.presentation.ui.screens.calls;

import android.view.View;

public final class RipplePulseRunnable implements Runnable {
    public final View ring;

    public RipplePulseRunnable(View ring) {
        this.ring = ring;
    }

    @Override
    public final void run() {
        ring.setScaleX(0.8f);
        ring.setScaleY(0.8f);
        ring.setAlpha(0.8f);
        ring.animate()
                .scaleX(1.3f).scaleY(1.3f)
                .alpha(0f)
                .setDuration(1500)
                .start();
    }
}
