/*
 * Immutable record of a finished call, used as a hint for refreshing the recent-calls list.
 * Equality and hashing cover all five fields, with the three strings compared null-safely.
 */
package com.quadetec.mobilego.util;

import kotlin.jvm.internal.Intrinsics;

public final class RecentCallsRefreshHint {
   public final long callLogId;
   public final int durationSec;
   public final String endedAt;
   public final String status;
   public final String phoneNumber;

   // Bits of mask select defaults: 2 for durationSec, 8 for status.
   public RecentCallsRefreshHint(long callLogId, int durationSec, String status, String phoneNumber, int mask) {
      this(callLogId, (mask & 2) != 0 ? -1 : durationSec, (String)null, (mask & 8) != 0 ? null : status, phoneNumber);
   }

   public RecentCallsRefreshHint(long callLogId, int durationSec, String endedAt, String status, String phoneNumber) {
      this.callLogId = callLogId;
      this.durationSec = durationSec;
      this.endedAt = endedAt;
      this.status = status;
      this.phoneNumber = phoneNumber;
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof RecentCallsRefreshHint)) {
         return false;
      } else {
         RecentCallsRefreshHint hint = (RecentCallsRefreshHint)other;
         if (this.callLogId != hint.callLogId) {
            return false;
         } else if (this.durationSec != hint.durationSec) {
            return false;
         } else if (!Intrinsics.areEqual(this.endedAt, hint.endedAt)) {
            return false;
         } else if (!Intrinsics.areEqual(this.status, hint.status)) {
            return false;
         } else {
            return Intrinsics.areEqual(this.phoneNumber, hint.phoneNumber);
         }
      }
   }

   @Override
   public final int hashCode() {
      // durationSec is added raw, so a duration of -1 contributes -1 before the next multiply.
      int result = Long.hashCode(this.callLogId) * 31;
      result = (result + this.durationSec) * 31;
      result = (result + (this.endedAt == null ? 0 : this.endedAt.hashCode())) * 31;
      result = (result + (this.status == null ? 0 : this.status.hashCode())) * 31;
      return result + (this.phoneNumber != null ? this.phoneNumber.hashCode() : 0);
   }

   @Override
   public final String toString() {
      return "RecentCallsRefreshHint(callLogId=" + this.callLogId + ", durationSec=" + this.durationSec + ", endedAt=" + this.endedAt + ", status=" + this.status + ", phoneNumber=" + this.phoneNumber + ")";
   }
}
