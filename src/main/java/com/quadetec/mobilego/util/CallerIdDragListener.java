/*
 * Touch handler that lets a user drag a window-manager overlay up and down. Both variants share
 * three Ref holders with the code that built them: the raw Y at touch-down, the overlay's y at
 * touch-down, and whether the motion has passed touchSlop and become a drag. Each move adds the
 * raw Y change to the saved origin, clamps the sum through CallerIdOverlay.clampDragOffset, writes
 * it to the layout params and to CallerIdOverlay.dragOffset, and pushes it to the WindowManager.
 * Touch-down must come before moves, because moves measure from the values stored there.
 */
package com.quadetec.mobilego.util;

import android.content.Context;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import kotlin.jvm.internal.Ref;
import kotlin.math.MathKt;

public final class CallerIdDragListener implements View.OnTouchListener {
    public final Context context;
    public final WindowManager.LayoutParams layoutParams;
    public final Ref.BooleanRef gestureState;
    public final View overlayView;
    public final int touchSlop;
    public final WindowManager windowManager;
    public final Ref.FloatRef dragState;
    public final Ref.IntRef dragOrigin;
    /** 0: taps on clickable children pass through; otherwise every touch is consumed. */
    public final int variant;

    /**
     * Builds variant 1, which consumes every touch; it differs from the other constructor only in
     * where touchSlop and overlayView sit in the parameter list.
     */
    public CallerIdDragListener(Ref.FloatRef dragState, Ref.IntRef dragOrigin, WindowManager.LayoutParams layoutParams, Ref.BooleanRef gestureState, int touchSlop, Context context, View overlayView, WindowManager windowManager) {
        this.variant = 1;
        this.dragState = dragState;
        this.dragOrigin = dragOrigin;
        this.layoutParams = layoutParams;
        this.gestureState = gestureState;
        this.touchSlop = touchSlop;
        this.context = context;
        this.overlayView = overlayView;
        this.windowManager = windowManager;
    }

    /**
     * Builds variant 0; the swapped order of overlayView and touchSlop is the only thing that
     * selects it.
     */
    public CallerIdDragListener(Ref.FloatRef dragState, Ref.IntRef dragOrigin, WindowManager.LayoutParams layoutParams, Ref.BooleanRef gestureState, View overlayView, int touchSlop, Context context, WindowManager windowManager) {
        this.variant = 0;
        this.dragState = dragState;
        this.dragOrigin = dragOrigin;
        this.layoutParams = layoutParams;
        this.gestureState = gestureState;
        this.overlayView = overlayView;
        this.touchSlop = touchSlop;
        this.context = context;
        this.windowManager = windowManager;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        switch (variant) {
            case 0: {
                int action = event.getActionMasked();
                switch (action) {
                    case MotionEvent.ACTION_DOWN: {
                        dragState.element = event.getRawY();
                        dragOrigin.element = layoutParams.y;
                        gestureState.element = false;
                        // Returning false when the touch lands on a clickable child leaves the
                        // down event to the view's own handling, so buttons on the overlay still
                        // get their taps.
                        Object target = CallerIdOverlay.findClickableAt(overlayView, event.getX(), event.getY());
                        return target == null;
                    }
                    case MotionEvent.ACTION_MOVE: {
                        int rawDelta = MathKt.roundToInt(event.getRawY() - dragState.element);
                        // Once set, the drag flag stays true until up or cancel, so after the slop
                        // is crossed even small moves follow the finger: with touchSlop 8, a delta
                        // of 12 starts a drag, and a later delta of 3 still moves the overlay.
                        if (!gestureState.element && Math.abs(rawDelta) > touchSlop) {
                            gestureState.element = true;
                        }
                        if (gestureState.element) {
                            int newOffset = CallerIdOverlay.clampDragOffset(context, overlayView, dragOrigin.element + rawDelta);
                            // Skipping equal offsets avoids a WindowManager update when clamping
                            // pins the overlay at an edge.
                            if (layoutParams.y != newOffset) {
                                layoutParams.y = newOffset;
                                CallerIdOverlay.dragOffset = newOffset;
                                try {
                                    windowManager.updateViewLayout(overlayView, layoutParams);
                                } catch (Exception e) {
                                    Log.w("CallerIdOverlay", "drag update failed", e);
                                }
                            }
                            return true;
                        }
                        return true;
                    }
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP: {
                        // Up returns true only after a real drag, so a plain tap ends unconsumed;
                        // the flag is reset either way for the next gesture.
                        boolean wasGesture = gestureState.element;
                        gestureState.element = false;
                        return wasGesture;
                    }
                    default:
                        return false;
                }
            }
            default: {
                int action = event.getActionMasked();
                switch (action) {
                    case MotionEvent.ACTION_DOWN: {
                        dragState.element = event.getRawY();
                        dragOrigin.element = layoutParams.y;
                        gestureState.element = false;
                        return true;
                    }
                    case MotionEvent.ACTION_MOVE: {
                        int rawDelta = MathKt.roundToInt(event.getRawY() - dragState.element);
                        if (!gestureState.element && Math.abs(rawDelta) > touchSlop) {
                            gestureState.element = true;
                        }
                        if (gestureState.element) {
                            int newOffset = CallerIdOverlay.clampDragOffset(context, overlayView, dragOrigin.element + rawDelta);
                            // Unlike variant 0, this writes and updates the layout on every drag
                            // move even when the offset did not change, and update failures are
                            // ignored without a log.
                            layoutParams.y = newOffset;
                            CallerIdOverlay.dragOffset = newOffset;
                            try {
                                windowManager.updateViewLayout(overlayView, layoutParams);
                            } catch (Exception ignored) {}
                        }
                        return true;
                    }
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP: {
                        gestureState.element = false;
                        return true;
                    }
                    default:
                        return false;
                }
            }
        }
    }
}
