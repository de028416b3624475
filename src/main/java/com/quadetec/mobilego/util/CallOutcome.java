/*
 * Pairs a call type with its final status, with value equality on both strings.
 */
package com.quadetec.mobilego.util;

import kotlin.jvm.internal.Intrinsics;

public final class CallOutcome {
   public final String callType;
   public final String status;

   public CallOutcome(String callType, String status) {
      this.callType = callType;
      this.status = status;
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof CallOutcome)) {
         return false;
      } else {
         CallOutcome outcome = (CallOutcome)other;
         if (!Intrinsics.areEqual(this.callType, outcome.callType)) {
            return false;
         } else {
            return Intrinsics.areEqual(this.status, outcome.status);
         }
      }
   }

   @Override
   public final int hashCode() {
      // Both fields are dereferenced, so a null callType or status makes hashing throw even though
      // equals is null-safe.
      return this.callType.hashCode() * 31 + this.status.hashCode();
   }

   @Override
   public final String toString() {
      return "Outcome(callType=" + this.callType + ", status=" + this.status + ")";
   }
}
