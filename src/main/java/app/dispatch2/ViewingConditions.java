/*
 * Holds the precomputed parameters of a color-appearance viewing environment: adaptation degrees
 * per channel, luminance adaptation and the surround and induction factors. The static block
 * derives a single DEFAULT set from ColorMath's white point, conversion matrix and white
 * luminance. The constructor only stores values in its parameter order, and it keeps the rgbD
 * array it is given.
 */
package app.dispatch2;

public final class ViewingConditions {
    public static final ViewingConditions DEFAULT;
    public final float n;
    public final float aw;
    public final float nbb;
    public final float ncb;
    public final float c;
    public final float nc;
    public final float[] rgbD;
    public final float fl;
    public final float flRoot;
    public final float z;

    // Precomputed default viewing conditions
    static {
        float adaptingLuminance = (float) (ColorMath.whiteLuminance() * 63.66197723675813 / 100.0);
        float[] whitePoint = ColorMath.WHITE_POINT;
        float whiteX = whitePoint[0];
        float[][] matrix = ColorMath.MATRIX;
        float[] row0 = matrix[0];
        // Each matrix row, dotted with the white point, gives that channel's response to white;
        // these three sums are reused for rgbD and the adapted white below.
        float redX = row0[0] * whiteX;
        float whiteY = whitePoint[1];
        float redXY = row0[1] * whiteY + redX;
        float whiteZ = whitePoint[2];
        float redWhite = row0[2] * whiteZ + redXY;
        float[] row1 = matrix[1];
        float greenX = row1[0] * whiteX;
        float greenXY = row1[1] * whiteY + greenX;
        float greenWhite = row1[2] * whiteZ + greenXY;
        float[] row2 = matrix[2];
        float blueX = whiteX * row2[0];
        float blueXY = whiteY * row2[1] + blueX;
        float blueWhite = whiteZ * row2[2] + blueXY;
        // The condition compares two constants, so surroundFactor is always 0.69.
        float surroundFactor = 1.0F >= 0.9 ? 0.69F : 0.655F;
        float degree = (1.0F - (float) Math.exp((-adaptingLuminance - 42.0F) / 92.0F) * 0.2777778F) * 1.0F;
        double degreeValue = degree;
        // The degree of adaptation is clamped to the range 0 to 1 before it is used for the
        // channel factors.
        if (degreeValue > 1.0) {
            degree = 1.0F;
        } else if (degreeValue < 0.0) {
            degree = 0.0F;
        }
        // Each factor blends 100 divided by the channel's white response with 1, weighted by
        // degree: a degree of 1 gives 100/redWhite, and a degree of 0 gives 1, meaning no
        // adaptation.
        float redD = 100.0F / redWhite * degree + 1.0F - degree;
        float greenD = 100.0F / greenWhite * degree + 1.0F - degree;
        float blueD = 100.0F / blueWhite * degree + 1.0F - degree;
        float[] rgbD = {redD, greenD, blueD};
        // k is 1/(5L+1), with L the adapting luminance; when L is 0, k and k4 are 1 and fl comes
        // out 0.
        float k = 1.0F / (5.0F * adaptingLuminance + 1.0F);
        float k4 = k * k * k * k;
        float k4Complement = 1.0F - k4;
        float fl = 0.1F * k4Complement * k4Complement * (float) Math.cbrt(adaptingLuminance * 5.0) + k4 * adaptingLuminance;
        // n is white luminance relative to the white point's Y; z and nbb both derive from it.
        float n = ColorMath.whiteLuminance() / whitePoint[1];
        double nValue = n;
        float z = (float) Math.sqrt(nValue) + 1.48F;
        float nbb = 0.725F / (float) Math.pow(nValue, 0.2);
        float[] rgbAFactors = {(float) Math.pow(rgbD[0] * fl * redWhite / 100.0, 0.42),
                (float) Math.pow(rgbD[1] * fl * greenWhite / 100.0, 0.42), (float) Math.pow(rgbD[2] * fl * blueWhite / 100.0, 0.42)};
        float redFactor = rgbAFactors[0];
        float greenFactor = rgbAFactors[1];
        float blueFactor = rgbAFactors[2];
        // Each adapted channel is compressed by f*400/(f+27.13), so f=27.13 maps to 200 and larger
        // values approach 400.
        float[] rgbA = {redFactor * 400.0F / (redFactor + 27.13F), greenFactor * 400.0F / (greenFactor + 27.13F), 400.0F * blueFactor / (blueFactor + 27.13F)};
        float redGreenSum = rgbA[0] * 2.0F + rgbA[1];
        // The adapted white weights red twice, green once and blue 0.05, then scales the total by
        // nbb.
        float aw = (rgbA[2] * 0.05F + redGreenSum) * nbb;
        // nbb is passed as both nbb and ncb, nc is fixed at 1.0, and flRoot is the fourth root of
        // fl.
        DEFAULT = new ViewingConditions(n, aw, nbb, nbb, surroundFactor, 1.0F, rgbD, fl, (float) Math.pow(fl, 0.25), z);
    }

    public ViewingConditions(
            float n,
            float aw,
            float nbb,
            float ncb,
            float c,
            float nc,
            float[] rgbD,
            float fl,
            float flRoot,
            float z) {
        this.n = n;
        this.aw = aw;
        this.nbb = nbb;
        this.ncb = ncb;
        this.c = c;
        this.nc = nc;
        this.rgbD = rgbD;
        this.fl = fl;
        this.flRoot = flRoot;
        this.z = z;
    }
}
