/*
 * Keeps a pressed view's gesture from being taken by its parents, or gives it a press animation,
 * with the behaviour chosen by the variant code. Variant 0 acts only on ACTION_DOWN (0). Variant 1
 * and every other value shrink the view on down and restore full size on up (1) or cancel (3);
 * they differ only in scale and duration. Every branch returns false, so the event is never
 * consumed and the view's own click handling still runs.
 */
package app.dashboard2;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

public final class ViewTouchListener implements View.OnTouchListener {
    // Selects which touch behaviour this instance runs.
    public final int variant;

    public ViewTouchListener(int i) {
        this.variant = i;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        switch (this.variant) {
            case 0:
                if (event.getAction() == 0) {
                    // Keep every ancestor from stealing the gesture.
                    ViewParent parent = view.getParent();
                    while (parent != null) {
                        boolean z = parent instanceof View;
                        if (z) {
                            parent.requestDisallowInterceptTouchEvent(true);
                        }
                        // The walk stops at the first parent that is not a View, because only a
                        // View exposes getParent; every View ancestor up to that point has been
                        // told not to intercept.
                        parent = z ? ((View) parent).getParent() : null;
                    }
                }
                return false;
            case 1:
                int actionMasked = event.getActionMasked();
                if (actionMasked != 0) {
                    // Restoring on cancel as well as up keeps a gesture that was cancelled from
                    // leaving the view shrunk.
                    if (actionMasked == 1 || actionMasked == 3) {
                        view.animate().scaleX(1.0f).scaleY(1.0f).setDuration(120L).start();
                    }
                } else {
                    // Press shrinks to 92% over 90 ms; the default variant below uses 94% over 80
                    // ms.
                    view.animate().scaleX(0.92f).scaleY(0.92f).setDuration(90L).start();
                }
                return false;
            default:
                int actionMasked2 = event.getActionMasked();
                if (actionMasked2 != 0) {
                    if (actionMasked2 == 1 || actionMasked2 == 3) {
                        view.animate().scaleX(1.0f).scaleY(1.0f).setDuration(120L).start();
                    }
                } else {
                    view.animate().scaleX(0.94f).scaleY(0.94f).setDuration(80L).start();
                }
                return false;
        }
    }
}
