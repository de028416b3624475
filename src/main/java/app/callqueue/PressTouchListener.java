/*
 * Mirrors the finger's press state onto the touched view on the outbound request screen, and
 * forwards every event, moves included, to a gesture detector.
 */
package app.callqueue;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.quadetec.mobilego.presentation.ui.screens.calls.OutboundRequestActivity;

import kotlin.jvm.internal.Intrinsics;

/** Reports press-down and release/cancel to the activity, then passes every event to the gesture detector. */
public final class PressTouchListener implements View.OnTouchListener {
    public final GestureDetector gestureDetector;

    public PressTouchListener(OutboundRequestActivity activity, GestureDetector gestureDetector) {
        this.gestureDetector = gestureDetector;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        int i = OutboundRequestActivity.INIT_MARKER;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                Intrinsics.checkNotNull(v);
                OutboundRequestActivity.setPressedState(v, true);
                break;
            case MotionEvent.ACTION_UP:
            // Cancel is treated like release, so the pressed look is cleared even when the gesture
            // is taken away.
            case MotionEvent.ACTION_CANCEL:
                Intrinsics.checkNotNull(v);
                OutboundRequestActivity.setPressedState(v, false);
                break;
        }
        gestureDetector.onTouchEvent(event);
        // Returning false leaves the event unconsumed, so the view's own touch handling still runs
        // after this listener.
        return false;
    }

}
