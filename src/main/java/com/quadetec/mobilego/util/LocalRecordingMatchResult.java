/*
 * Holds a matched local recording: its playback URI, an optional upload id and whether it was a
 * SIM call. equals compares all three null-safely.
 */
package com.quadetec.mobilego.util;

import kotlin.jvm.internal.Intrinsics;

public final class LocalRecordingMatchResult {
   public final String playUri;
   public final Long uploadCallId;
   public final boolean isSimCall;

   public LocalRecordingMatchResult(String playUri, Long uploadCallId, boolean isSimCall) {
      this.playUri = playUri;
      this.uploadCallId = uploadCallId;
      this.isSimCall = isSimCall;
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof LocalRecordingMatchResult)) {
         return false;
      } else {
         LocalRecordingMatchResult result = (LocalRecordingMatchResult)other;
         if (!Intrinsics.areEqual(this.playUri, result.playUri)) {
            return false;
         } else if (!Intrinsics.areEqual(this.uploadCallId, result.uploadCallId)) {
            return false;
         } else {
            return this.isSimCall == result.isSimCall;
         }
      }
   }

   @Override
   public final int hashCode() {
      // playUri is dereferenced here without a null check, so hashing a result with a null playUri
      // throws even though equals accepts it.
      int result = this.playUri.hashCode() * 31;
      result = (result + (this.uploadCallId == null ? 0 : this.uploadCallId.hashCode())) * 31;
      return Boolean.hashCode(this.isSimCall) + result;
   }

   @Override
   public final String toString() {
      return "LocalRecordingMatchResult(playUri=" + this.playUri + ", uploadCallId=" + this.uploadCallId + ", isSimCall=" + this.isSimCall + ")";
   }
}
