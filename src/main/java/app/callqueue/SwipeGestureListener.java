/*
 * Handles gestures on the outbound request card. It highlights the card while it is pressed, and
 * turns a tap, an upward fling or a sideways fling into one call to the activity's swipe handler,
 * labelled with how the gesture was made. The highlight is switched off before the handler runs in
 * both the fling path and the tap path.
 */
package app.callqueue;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.quadetec.mobilego.presentation.ui.screens.calls.OutboundRequestActivity;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

public final class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {
    public final OutboundRequestActivity activity;
    public final View anchorView;
    public final Ref.BooleanRef dismissAction;
    public final View secondaryView;
    public final Function0 tapCallback;
    public final float distanceThreshold;
    public final float velocityThreshold;

    public SwipeGestureListener(OutboundRequestActivity activity, View anchorView, Ref.BooleanRef dismissAction
            , View secondaryView, Function0 tapCallback, float distanceThreshold, float velocityThreshold) {
        this.activity = activity;
        this.anchorView = anchorView;
        this.dismissAction = dismissAction;
        this.secondaryView = secondaryView;
        this.tapCallback = tapCallback;
        this.distanceThreshold = distanceThreshold;
        this.velocityThreshold = velocityThreshold;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        Intrinsics.checkNotNullParameter(e, "e");
        OutboundRequestActivity.setCardHighlight(anchorView, true);
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        Intrinsics.checkNotNullParameter(e2, "e2");
        // The gesture framework can report a fling without its start event, and such flings are
        // ignored.
        if (e1 == null) return false;

        float deltaX = e2.getRawX() - e1.getRawX();
        float deltaY = e2.getRawY() - e1.getRawY();

        // A tie between vertical and horizontal distance counts as upward, while the side check
        // needs horizontal distance to be strictly larger.
        boolean isSwipeUp = deltaY < -distanceThreshold && Math.abs(deltaY) >= Math.abs(deltaX);
        boolean isSwipeSide =
                Math.abs(deltaX) > distanceThreshold && Math.abs(deltaX) > Math.abs(deltaY);
        // Either speed alone is enough, or a distance of at least 1.4 times the threshold.
        boolean isFastEnough =
                Math.abs(velocityY) >= velocityThreshold
                        || Math.abs(velocityX) >= velocityThreshold
                        || Math.abs(deltaX) >= distanceThreshold * 1.4f
                        || Math.abs(deltaY) >= distanceThreshold * 1.4f;
        // Example with threshold 100 and low velocities: deltaX -150 with deltaY 20 is a side
        // swipe and passes, since 150 ≥ 140. deltaX 120 is also a side swipe but fails the speed
        // test, so it is not handled.
        if ((isSwipeUp || isSwipeSide) && isFastEnough) {
            OutboundRequestActivity.setCardHighlight(anchorView, false);
            OutboundRequestActivity.handleSwipe(
                    dismissAction,
                    activity,
                    secondaryView,
                    tapCallback,
                    isSwipeUp ? "swipe-up" : "swipe-side");
            return true;
        }
        return false;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        Intrinsics.checkNotNullParameter(e, "e");
        OutboundRequestActivity.setCardHighlight(anchorView, false);
        OutboundRequestActivity.handleSwipe(dismissAction, activity, secondaryView, tapCallback, "tap");
        return true;
    }
}
