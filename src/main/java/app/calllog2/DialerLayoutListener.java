/*
 * Resizes the dialer keypad buttons on every global layout pass of the observed view tree,
 * skipping any pass that occurs while the fragment's binding is null.
 */
package app.calllog2;

import android.view.ViewTreeObserver;

public final class DialerLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final DialerFragment owner;

    public DialerLayoutListener(DialerFragment dialerFragment) {
        this.owner = dialerFragment;
    }

    @Override
    public final void onGlobalLayout() {
        DialerFragment dialerFragment = this.owner;
        if (dialerFragment.binding != null) {
            dialerFragment.resizeKeypadButtons();
        }
    }
}
