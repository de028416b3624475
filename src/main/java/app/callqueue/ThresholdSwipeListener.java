/*
 * Maps flings to two actions: an upward or rightward fling runs the first, and a leftward fling
 * runs the second. Unlike the card swipe listener, both the distance and the velocity thresholds
 * must be met, with no distance-only fallback.
 */
package app.callqueue;

import android.view.GestureDetector;
import android.view.MotionEvent;

import kotlin.jvm.internal.Intrinsics;

public final class ThresholdSwipeListener extends GestureDetector.SimpleOnGestureListener {

    public final float distanceThreshold;

    public final float velocityThreshold;

    public final ForegroundTask rightOrUpAction;

    public final ForegroundTask leftAction;

    public ThresholdSwipeListener(
            float distanceThreshold,
            float velocityThreshold,
            ForegroundTask rightOrUpAction,
            ForegroundTask leftAction) {
        this.distanceThreshold = distanceThreshold;
        this.velocityThreshold = velocityThreshold;
        this.rightOrUpAction = rightOrUpAction;
        this.leftAction = leftAction;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        Intrinsics.checkNotNullParameter(e, "e");
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        Intrinsics.checkNotNullParameter(e2, "e2");
        if (e1 == null) return false;

        float deltaX = e2.getRawX() - e1.getRawX();
        float deltaY = e2.getRawY() - e1.getRawY();

        // The upward test needs vertical distance strictly larger than horizontal. With deltaX 150
        // and deltaY -150 it fails; given enough horizontal velocity, the horizontal test below
        // accepts the tie and runs rightOrUpAction, since deltaX is positive.
        if (deltaY < -distanceThreshold && Math.abs(deltaY) > Math.abs(deltaX) && Math.abs(velocityY) >= velocityThreshold) {
            rightOrUpAction.invoke();
            return true;
        }
        if (Math.abs(deltaX) < distanceThreshold || Math.abs(deltaX) < Math.abs(deltaY) || Math.abs(velocityX) < velocityThreshold)
            return false;

        if (deltaX > 0) rightOrUpAction.invoke(); else leftAction.invoke();
        return true;
    }
}
