/*
 * Builds a Result with a null first argument, a message and an optional detail.
 */
package com.quadetec.mobilego.util;

public final class Failure extends Result {
  // Bit 0x4 of mask means the detail argument was not supplied.
  public Failure(int mask, String message, String detail) {
    super(null, message, (mask & 0x4) != 0 ? null : detail);
  }

  // A failure known only by its message, as the flows build it.
  public Failure(String message) {
    this(6, message, null);
  }
}
