/*
 * Overrides b so that consecutive calls switch between two wrappings of the source, with the
 * public flip field as the toggle.
 */
package app.scanner;

import app.scanner.k_2;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.LuminanceSource;
import com.google.zxing.common.HybridBinarizer;

/**
 * Switches between the inverted and the original luminance on each frame.
 */
public final class AlternatingFrameDecoder extends k_2 {
  /**
   * Starts false, so the first call takes the plain HybridBinarizer path and the second takes the r6.f_2
   * path.
   */
  public boolean flip;

  public AlternatingFrameDecoder(r6.h hints) {
    super(hints);
  }

  @Override
  public final BinaryBitmap b(LuminanceSource i) {
    if (flip) {
      flip = false;
      return new BinaryBitmap(new HybridBinarizer(new r6.f_2(i)));
    }
    flip = true;
    return new BinaryBitmap(new HybridBinarizer(i));
  }
}
