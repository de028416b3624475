/*
 * One camera frame's raw luminance bytes with the width and height they were captured at.
 * ImageFrame builds it from a preview callback; the decode result's saver reads it back to write
 * the frame as a JPEG.
 */
package app.scanner.image;

public final class LuminanceData {
    public final int width;
    public final int height;
    public final byte[] data;

    public LuminanceData(int width, int height, byte[] data) {
        this.width = width;
        this.height = height;
        this.data = data;
    }
}
