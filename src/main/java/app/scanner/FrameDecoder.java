/*
 * Overrides b so that every call wraps the source in r6.f_2, then x6.e_2, then r6.b_2.
 */
package app.scanner;

import app.scanner.k_2;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.LuminanceSource;
import com.google.zxing.common.HybridBinarizer;

/**
 * Decodes every frame from its inverted luminance.
 */
public final class FrameDecoder extends k_2 {
  public FrameDecoder(r6.h hints) {
    super(hints);
  }

  @Override
  public final BinaryBitmap b(LuminanceSource i) {
    return new BinaryBitmap(new HybridBinarizer(new r6.f_2(i)));
  }
}
