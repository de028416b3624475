/*
 * Describes one device manufacturer's call-recording conventions: an id, a display name, an
 * optional format hint and an optional filename template. Equality covers all four fields
 * null-safely.
 */
package com.quadetec.mobilego.util;

import kotlin.jvm.internal.Intrinsics;

public final class ManufacturerInfo {
   public final String id;
   public final String displayName;
   public final String formatHint;
   public final String filenameTemplate;

   /** The name shown to the user. */
   public final String getLabel() {
      return displayName;
   }

   public ManufacturerInfo(String id, String displayName, String formatHint, String filenameTemplate) {
      this.id = id;
      this.displayName = displayName;
      this.formatHint = formatHint;
      this.filenameTemplate = filenameTemplate;
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof ManufacturerInfo)) {
         return false;
      } else {
         ManufacturerInfo info = (ManufacturerInfo)other;
         if (!Intrinsics.areEqual(this.id, info.id)) {
            return false;
         } else if (!Intrinsics.areEqual(this.displayName, info.displayName)) {
            return false;
         } else if (!Intrinsics.areEqual(this.formatHint, info.formatHint)) {
            return false;
         } else {
            return Intrinsics.areEqual(this.filenameTemplate, info.filenameTemplate);
         }
      }
   }

   @Override
   public final int hashCode() {
      // id and displayName are hashed without null checks, so they must be non-null. The two
      // optional strings contribute 0 when null, so an entry with neither hint nor template hashes
      // on its id and name alone.
      int result = (this.id.hashCode() * 31 + this.displayName.hashCode()) * 31;
      result = (result + (this.formatHint == null ? 0 : this.formatHint.hashCode())) * 31;
      return result + (this.filenameTemplate != null ? this.filenameTemplate.hashCode() : 0);
   }

   @Override
   public final String toString() {
      return "Manufacturer(id=" + this.id + ", displayName=" + this.displayName + ", formatHint=" + this.formatHint + ", filenameTemplate=" + this.filenameTemplate + ")";
   }
}
