/*
 * Builds a matrix that maps a view's local coordinates into CoordinatorLayout space by recursing
 * up the parent chain.
 */
package androidx.coordinatorlayout.widget;

import android.graphics.Matrix;
import android.view.View;
import android.view.ViewParent;

public abstract class k_2 {
    public static final ThreadLocal a = new ThreadLocal();
    public static final ThreadLocal b = new ThreadLocal();

    // accumulates the transforms of every ancestor below the layout into the matrix
    public static void a(CoordinatorLayout coordinatorLayout, View view, Matrix matrix) {
        ViewParent parent = view.getParent();
        // Recursion stops at the coordinator layout or at a parent that is not a View, so only the
        // ancestors in between add transforms.
        if (parent instanceof View && parent != coordinatorLayout) {
            View currentParent = (View)parent;
            k_2.a(coordinatorLayout, currentParent, matrix);
            // Each parent's scroll offset is subtracted, since its children are placed within its
            // scrolled content.
            matrix.preTranslate((float)(-currentParent.getScrollX()), (float)(-currentParent.getScrollY()));
        }
        matrix.preTranslate((float)view.getLeft(), (float)view.getTop());
        if (!view.getMatrix().isIdentity()) {
            matrix.preConcat(view.getMatrix());
        }
    }
}
