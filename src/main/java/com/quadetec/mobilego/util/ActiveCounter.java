/*
 * Thread-safe count of active users; isActive is true above zero, and reset lowers the count by
 * one.
 */
package com.quadetec.mobilego.util;

import java.util.concurrent.atomic.AtomicInteger;

public final class ActiveCounter {
   public final AtomicInteger counter = new AtomicInteger(0);

   public final void increment() {
      this.counter.incrementAndGet();
   }

   public final boolean isActive() {
      return this.counter.get() > 0;
   }

   // Decrements without going below zero
   public final void reset() {
      DecrementToZero decrement = new DecrementToZero();
      this.counter.updateAndGet(decrement);
   }
}
