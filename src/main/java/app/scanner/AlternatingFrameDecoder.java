/*
 * Overrides b so that consecutive calls switch between two wrappings of the source, with the
 * public flip field as the toggle.
 */
package app.scanner;

import app.scanner.k_2;

/**
 * Switches between the inverted and the original luminance on each frame.
 */
public final class AlternatingFrameDecoder extends k_2 {
  /**
   * Starts false, so the first call takes the plain x6.e_2 path and the second takes the r6.f_2
   * path.
   */
  public boolean flip;

  public AlternatingFrameDecoder(r6.h hints) {
    super(hints);
  }

  @Override
  public final r6.b_2 b(r6.j_2 i) {
    if (flip) {
      flip = false;
      return new r6.b_2(new x6.e_2(new r6.f_2(i)));
    }
    flip = true;
    return new r6.b_2(new x6.e_2(i));
  }
}
