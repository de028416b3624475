/*
 * Overrides toBitmap so that every call wraps the source in InvertedLuminanceSource, then HybridBinarizer, then BinaryBitmap.
 */
package app.scanner;

import com.journeyapps.barcodescanner.Decoder;
import com.google.zxing.InvertedLuminanceSource;
import com.google.zxing.Reader;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.LuminanceSource;
import com.google.zxing.common.HybridBinarizer;

/**
 * Decodes every frame from its inverted luminance.
 */
public final class FrameDecoder extends Decoder {
  public FrameDecoder(Reader hints) {
    super(hints);
  }

  @Override
  public final BinaryBitmap toBitmap(LuminanceSource i) {
    return new BinaryBitmap(new HybridBinarizer(new InvertedLuminanceSource(i)));
  }
}
