/*
 * Overrides toBitmap so that consecutive calls switch between two wrappings of the source, with the
 * public flip field as the toggle.
 */
package app.scanner;

import com.journeyapps.barcodescanner.Decoder;
import com.google.zxing.InvertedLuminanceSource;
import com.google.zxing.Reader;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.LuminanceSource;
import com.google.zxing.common.HybridBinarizer;

/**
 * Switches between the inverted and the original luminance on each frame.
 */
public final class AlternatingFrameDecoder extends Decoder {
  /**
   * Starts false, so the first call takes the plain HybridBinarizer path and the second takes the InvertedLuminanceSource
   * path.
   */
  public boolean flip;

  public AlternatingFrameDecoder(Reader hints) {
    super(hints);
  }

  @Override
  public final BinaryBitmap toBitmap(LuminanceSource i) {
    if (flip) {
      flip = false;
      return new BinaryBitmap(new HybridBinarizer(new InvertedLuminanceSource(i)));
    }
    flip = true;
    return new BinaryBitmap(new HybridBinarizer(i));
  }
}
