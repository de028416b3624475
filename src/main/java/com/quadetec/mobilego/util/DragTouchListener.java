/*
 * Makes a view draggable vertically. On press it records the finger's raw screen Y and the view's
 * current translation. On move it starts a drag once the finger has travelled past touchSlop, then
 * hands the delta to CallerIdOverlay.applyDragTranslation. On release or cancel it clears the drag
 * flag. The mode decides how taps are shared: mode 0 lets presses over clickable children through
 * and only swallows the release when a drag happened, while any other mode consumes every press
 * and release. State lives in the passed-in touchStart, translationStart and dragged objects, so
 * listeners sharing them track one gesture.
 */
package com.quadetec.mobilego.util;

import android.content.Context;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import kotlin.jvm.internal.Ref;

public final class DragTouchListener implements View.OnTouchListener {
    public final int mode;
    public final Ref.FloatRef touchStart;
    public final Ref.FloatRef translationStart;
    public final View dragView;
    public final Ref.BooleanRef dragged;
    public final int touchSlop;
    public final Context context;

    public DragTouchListener(Ref.FloatRef touchStart, Ref.FloatRef translationStart, View dragView, Ref.BooleanRef dragged, int touchSlop, Context context, int mode) {
        this.mode = mode;
        this.touchStart = touchStart;
        this.translationStart = translationStart;
        this.dragView = dragView;
        this.dragged = dragged;
        this.touchSlop = touchSlop;
        this.context = context;
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View v, MotionEvent event) {
        int mode = this.mode;
        Context context = this.context;
        int touchSlop = this.touchSlop;
        Ref.BooleanRef dragged = this.dragged;
        View view = this.dragView;
        Ref.FloatRef translationStart = this.translationStart;
        Ref.FloatRef touchStart = this.touchStart;
        switch (mode) {
            case 0:
                int actionMasked = event.getActionMasked();
                if (actionMasked == 0) {
                    // This uses raw screen Y rather than getY, because getY is measured from the
                    // view, and the view itself moves while dragging.
                    touchStart.element = event.getRawY();
                    translationStart.element = view.getTranslationY();
                    dragged.element = false;
                    Handler handler = CallerIdOverlay.mainHandler;
                    // Let the touch through when a clickable child is under the finger.
                    if (CallerIdOverlay.findClickableAt(view, event.getX(), event.getY()) == null) {
                        return true;
                    }
                    return false;
                } else if (actionMasked != 1) {
                    if (actionMasked == 2) {
                        float deltaY = event.getRawY() - touchStart.element;
                        // Once set, dragged stays true until release, so small reversals keep the
                        // drag going. Example: with a slop of 8, a 5 px move changes nothing,
                        // while a 9 px move starts the drag and applies the full 9 px, not 1.
                        if (!dragged.element && Math.abs(deltaY) > touchSlop) {
                            dragged.element = true;
                        }
                        if (dragged.element) {
                            CallerIdOverlay.applyDragTranslation(context, view, translationStart, deltaY);
                        }
                        return true;
                    } else if (actionMasked != 3) {
                        return false;
                    }
                }
                // Reached on ACTION_UP (1) and ACTION_CANCEL (3). Returning false after a plain
                // tap lets the view's own click handling run.
                boolean wasDragging = dragged.element;
                dragged.element = false;
                return wasDragging;
            default:
                int actionMasked2 = event.getActionMasked();
                if (actionMasked2 == 0) {
                    touchStart.element = event.getRawY();
                    translationStart.element = view.getTranslationY();
                    dragged.element = false;
                    // This mode always consumes the press, so clickable children never receive it.
                    return true;
                } else if (actionMasked2 != 1) {
                    if (actionMasked2 == 2) {
                        float deltaY2 = event.getRawY() - touchStart.element;
                        if (!dragged.element && Math.abs(deltaY2) > touchSlop) {
                            dragged.element = true;
                        }
                        if (dragged.element) {
                            CallerIdOverlay.applyDragTranslation(context, view, translationStart, deltaY2);
                        }
                        return true;
                    } else if (actionMasked2 != 3) {
                        return false;
                    }
                }
                dragged.element = false;
                // Release and cancel are always consumed here, even after a tap with no drag.
                return true;
        }
    }
}
