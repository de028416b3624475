/*
 * Holds a LuminanceData built from the raw bytes together with the stride, offset and the mutable crop
 * and inverted settings; the constructor checks the array against the stated size.
 */
package app.scanner;

import android.graphics.Rect;

import app.common.AppLogger;

/**
 * Raw image bytes together with the image built from them.
 */
public final class ImageFrame {
  public final app.scanner.image.LuminanceData luminance;
  public final int stride;
  public final int offset;
  public Rect crop;
  public boolean inverted;

  public ImageFrame(byte[] bytes, int width, int height, int stride, int offset) {
    luminance = new app.scanner.image.LuminanceData(width, height, bytes);
    this.stride = stride;
    this.offset = offset;
    // Example: a 640x480 frame needs at least 307200 bytes; longer arrays pass the check.
    if (width * height > bytes.length) {
      throw new IllegalArgumentException(
          AppLogger.build(width, height, "Image data does not match the resolution. ", "x", " > ")
              .append(bytes.length)
              .toString());
    }
  }
}
