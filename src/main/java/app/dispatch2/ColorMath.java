/*
 * Constants of the CAM16 colour-appearance model that ViewingConditions reads: the D65 white
 * point, the XYZ to cone-response matrix, and the luminance of a mid-grey (L* = 50) background.
 */
package app.dispatch2;

final class ColorMath {
    static final float[] WHITE_POINT = {95.047F, 100.0F, 108.883F};

    static final float[][] MATRIX = {
            {0.401288F, 0.650173F, -0.051461F},
            {-0.250268F, 1.204414F, 0.045854F},
            {-0.002079F, 0.048952F, 0.953127F}
    };

    private ColorMath() {
    }

    /** Relative luminance Y of L* = 50 on the 0 to 100 scale, about 18.42. */
    static float whiteLuminance() {
        float fy = (50.0F + 16.0F) / 116.0F;
        return fy * fy * fy * 100.0F;
    }
}
