/*
 * Overrides b so that every call wraps the source in r6.f_2, then x6.e_2, then r6.b_2.
 */
package app.scanner;

import app.scanner.k_2;

/**
 * Decodes every frame from its inverted luminance.
 */
public final class FrameDecoder extends k_2 {
  public FrameDecoder(r6.h hints) {
    super(hints);
  }

  @Override
  public final r6.b_2 b(r6.j_2 i) {
    return new r6.b_2(new x6.e_2(new r6.f_2(i)));
  }
}
