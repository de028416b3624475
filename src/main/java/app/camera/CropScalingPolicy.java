/*
 * Scores and crops a source size against a target size using one of three modes fixed at
 * construction. Modes 0 and 1 scale the source with the Dimensions fit and fill helpers. Mode 0
 * uses scaleToFit and mode 1 uses scaleToFill, and each centres the scaled result on the target.
 * Any other mode compares the raw sizes and uses the target rectangle unchanged. A source with
 * zero or negative width or height always scores 0.
 */
package app.camera;

import android.graphics.Rect;
import android.util.Log;

import app.scanner.Dimensions;

public final class CropScalingPolicy extends ScalingPolicy {
    /**
     * Selects the branch in both methods: 0 and 1 are the scaled modes, and every other value
     * falls to the default branch.
     */
    public final int mode;

    public CropScalingPolicy(int i) {
        this.mode = i;
    }

    @Override
    public final float computeScale(Dimensions from, Dimensions to) {
        switch (this.mode) {
            case 0:
                if (from.width <= 0 || from.height <= 0) {
                    return 0.0f;
                }
                Dimensions scaleToFit = from.scaleToFit(to);
                float width = (float) scaleToFit.width / from.width;
                // A factor above 1 means upscaling, which is penalised as (1/factor)^1.1 instead
                // of being kept as is; a factor of 2 gives about 0.4665 rather than 2.
                float pow = width > 1.0f ? (float) Math.pow(1.0f / width, 1.1d) : width;
                float height = ((float) scaleToFit.height / to.height) + ((float) scaleToFit.width / to.width);
                // The score shrinks with the square of the summed ratios between the fitted size
                // and the target.
                return (1.0f / height) / height * pow;
            case 1:
                if (from.width <= 0 || from.height <= 0) {
                    return 0.0f;
                }
                Dimensions scaleToFill = from.scaleToFill(to);
                float width2 = (float) scaleToFill.width / from.width;
                float pow2 = width2 > 1.0f ? (float) Math.pow(1.0f / width2, 1.1d) : width2;
                // In fill mode the target-to-filled ratios are multiplied, and that product is
                // divided out three times, so filling far past the target lowers the score
                // quickly.
                float width3 = (float) to.width / scaleToFill.width;
                float height2 = ((float) to.height / scaleToFill.height) * width3;
                return ((1.0f / height2) / height2) / height2 * pow2;
            default:
                if (from.width <= 0 || from.height <= 0) {
                    return 0.0f;
                }
                // Score drops with both the size difference and the aspect-ratio difference.
                float widthRatio = (float) from.width / to.width;
                if (widthRatio < 1.0f) {
                    widthRatio = 1.0f / widthRatio;
                }
                float heightRatio = (float) from.height / to.height;
                if (heightRatio < 1.0f) {
                    heightRatio = 1.0f / heightRatio;
                }
                float sizeScore = 1.0f / widthRatio / heightRatio;
                float fromAspect = (float) from.width / from.height;
                float toAspect = (float) to.width / to.height;
                float aspectRatio = fromAspect / toAspect;
                if (aspectRatio < 1.0f) {
                    aspectRatio = 1.0f / aspectRatio;
                }
                // Example: from 1280x720 to 640x480 gives ratios 2 and 1.5, so sizeScore is about
                // 0.333. The aspect ratio is 1.778/1.333, about 1.333, and 1/1.333³ is about
                // 0.422, so the score is about 0.141.
                return 1.0f / aspectRatio / aspectRatio / aspectRatio * sizeScore;
        }
    }

    @Override
    public final Rect computeCropRect(Dimensions from, Dimensions to) {
        switch (this.mode) {
            case 0:
                Dimensions scaleToFit = from.scaleToFit(to);
                Log.i("j", "Preview: " + from + "; Scaled: " + scaleToFit + "; Want: " + to);
                // Half the overflow on each axis, truncated by integer division; for a scaled
                // 853x480 against 640x480 this is 106 and 0.
                int width = (scaleToFit.width - to.width) / 2;
                int height = (scaleToFit.height - to.height) / 2;
                // Negative left and top offsets centre the scaled image over the target, so with
                // the example above the rectangle is (-106, 0, 747, 480).
                return new Rect(-width, -height, scaleToFit.width - width, scaleToFit.height - height);
            case 1:
                Dimensions scaleToFill = from.scaleToFill(to);
                Log.i("j", "Preview: " + from + "; Scaled: " + scaleToFill + "; Want: " + to);
                int width2 = (scaleToFill.width - to.width) / 2;
                int height2 = (scaleToFill.height - to.height) / 2;
                return new Rect(-width2, -height2, scaleToFill.width - width2, scaleToFill.height - height2);
            default:
                // The default mode keeps the target size with no offset.
                return new Rect(0, 0, to.width, to.height);
        }
    }
}
