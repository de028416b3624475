/*
 * Contract for scoring how well one size maps onto another, and for computing the crop rectangle
 * that maps them.
 */
package app.camera;

import android.graphics.Rect;

import app.scanner.Dimensions;

public abstract class ScalingPolicy {
    public abstract float computeScale(Dimensions dimensions, Dimensions dimensions2);

    public abstract Rect computeCropRect(Dimensions dimensions, Dimensions dimensions2);
}
