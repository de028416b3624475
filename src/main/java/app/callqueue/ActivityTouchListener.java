/*
 * Gives a view in OutboundRequestActivity press feedback and release detection. A down event
 * resets the shared pressState flag, stores the raw coordinates in downX and downY and shows the
 * pressed look; up or cancel removes that look. Each event then reaches the gesture detector. On
 * up, the highlight on pressedView is cleared and, if pressState is still false, the finger's
 * travel picks a release label for handleRelease.
 */
package app.callqueue;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.quadetec.mobilego.presentation.ui.screens.calls.OutboundRequestActivity;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Ref.BooleanRef;
import kotlin.jvm.internal.Ref.FloatRef;

public final class ActivityTouchListener implements View.OnTouchListener {
    public final GestureDetector gestureDetector;
    public final BooleanRef pressState;
    public final FloatRef downX;
    public final FloatRef downY;
    public final View pressedView;
    public final float touchSlop;
    public final float swipeThreshold;
    public final OutboundRequestActivity activity;
    public final View targetView;
    public final Function0 fallbackAction;

    public ActivityTouchListener(BooleanRef pressState, FloatRef downX, FloatRef downY, OutboundRequestActivity activity, GestureDetector gestureDetector, View pressedView, float touchSlop, float swipeThreshold, View targetView, Function0 fallbackAction) {
        this.pressState = pressState;
        this.downX = downX;
        this.downY = downY;
        this.activity = activity;
        this.gestureDetector = gestureDetector;
        this.pressedView = pressedView;
        this.touchSlop = touchSlop;
        this.swipeThreshold = swipeThreshold;
        this.targetView = targetView;
        this.fallbackAction = fallbackAction;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getActionMasked();
        // 0, 1 and 3 are MotionEvent's down, up and cancel codes; other actions skip this update.
        switch (action) {
            case 0:
                pressState.element = false;
                downX.element = event.getRawX();
                downY.element = event.getRawY();
                OutboundRequestActivity.applyPressedState(v, true);
                break;
            case 1:
            case 3:
                OutboundRequestActivity.applyPressedState(v, false);
                break;
        }
        // The detector gets the event before the release checks, so those checks read pressState
        // after the detector has handled the up.
        gestureDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case 1:
                OutboundRequestActivity.setHighlighted(pressedView, false);
                // Raw screen coordinates keep the distance valid even if the view moves under the
                // finger.
                float dx = Math.abs(event.getRawX() - downX.element);
                float dy = Math.abs(event.getRawY() - downY.element);
                // With slop 10 and threshold 100: down at (200,500) and up at (205,506) is a tap;
                // up at (350,520) gives dx 150 over dy 20, a side swipe; dx 50 fires nothing.
                float slop = touchSlop;
                // A tap or a swipe that the gesture detector did not handle still triggers the action
                if (!pressState.element && dx <= slop && dy <= slop) {
                    OutboundRequestActivity.handleRelease(pressState, activity, targetView, fallbackAction, "up-fallback");
                } else if (!pressState.element && dx > swipeThreshold && dx > dy) {
                    OutboundRequestActivity.handleRelease(pressState, activity, targetView, fallbackAction, "swipe-side-up");
                } else if (!pressState.element && dy > swipeThreshold && dy > dx) {
                    OutboundRequestActivity.handleRelease(pressState, activity, targetView, fallbackAction, "swipe-up-fallback");
                }
                break;
            case 3:
                OutboundRequestActivity.setHighlighted(pressedView, false);
                break;
            default:
                break;
        }
        // Returning true consumes every event, the down included, so the rest of the gesture keeps
        // arriving here.
        return true;
    }
}
