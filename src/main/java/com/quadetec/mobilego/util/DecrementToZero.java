/*
 * Maps n to n-1, floored at zero; for example 0 stays 0.
 */
package com.quadetec.mobilego.util;

import java.util.function.IntUnaryOperator;

public final class DecrementToZero implements IntUnaryOperator {
   @Override
   public final int applyAsInt(int it) {
      return Math.max(0, it - 1);
   }
}
