/*
 * Immutable snapshot of one location reading, with permission and mock status. Coordinates and
 * motion values are boxed so that "no fix" is null rather than zero. equals, hashCode and toString
 * cover all seven fields, so two pings are interchangeable exactly when every field matches.
 */
package com.quadetec.mobilego.util;

import kotlin.jvm.internal.Intrinsics;

public final class LocationPing {
   public final Double latitude;
   public final Double longitude;
   public final Float accuracy;
   public final Float speed;
   public final Float bearing;
   public final boolean locationGranted;
   public final boolean isMock;

   public LocationPing(Double latitude, Double longitude, Float accuracy, Float speed, Float bearing, boolean locationGranted, boolean isMock) {
      this.latitude = latitude;
      this.longitude = longitude;
      this.accuracy = accuracy;
      this.speed = speed;
      this.bearing = bearing;
      this.locationGranted = locationGranted;
      this.isMock = isMock;
   }

   /**
    * Builds a ping with no fix: all five measurements are null and isMock is false, so only the
    * permission state carries information.
    */
   public LocationPing(boolean locationGranted) {
      this((Double)null, (Double)null, (Float)null, (Float)null, (Float)null, locationGranted, false);
   }

   public final Float getAccuracy() {
      return this.accuracy;
   }

   public final Float getBearing() {
      return this.bearing;
   }

   public final Double getLatitude() {
      return this.latitude;
   }

   public final boolean getLocationGranted() {
      return this.locationGranted;
   }

   public final Double getLongitude() {
      return this.longitude;
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof LocationPing)) {
         return false;
      } else {
         LocationPing ping = (LocationPing)other;
         if (!Intrinsics.areEqual(this.latitude, ping.latitude)) {
            return false;
         } else if (!Intrinsics.areEqual(this.longitude, ping.longitude)) {
            return false;
         } else if (!Intrinsics.areEqual(this.accuracy, ping.accuracy)) {
            return false;
         } else if (!Intrinsics.areEqual(this.speed, ping.speed)) {
            return false;
         } else if (!Intrinsics.areEqual(this.bearing, ping.bearing)) {
            return false;
         } else if (this.locationGranted != ping.locationGranted) {
            return false;
         } else {
            return this.isMock == ping.isMock;
         }
      }
   }

   public final Float getSpeed() {
      return this.speed;
   }

   public final boolean isMock() {
      return this.isMock;
   }

   @Override
   public final int hashCode() {
      // Folds the fields left to right with multiplier 31, and nulls add 0. Example: all
      // measurements null and both flags false gives (0+1237)*31+1237 = 39584, since
      // Boolean.hashCode(false) is 1237.
      int result = (this.latitude == null ? 0 : this.latitude.hashCode()) * 31;
      result = (result + (this.longitude == null ? 0 : this.longitude.hashCode())) * 31;
      result = (result + (this.accuracy == null ? 0 : this.accuracy.hashCode())) * 31;
      result = (result + (this.speed == null ? 0 : this.speed.hashCode())) * 31;
      result = (result + (this.bearing != null ? this.bearing.hashCode() : 0)) * 31;
      result = (result + Boolean.hashCode(this.locationGranted)) * 31;
      return Boolean.hashCode(this.isMock) + result;
   }

   @Override
   public final String toString() {
      // The prefix reads "Ping(", not the class name.
      return "Ping(latitude=" + this.latitude + ", longitude=" + this.longitude + ", accuracy=" + this.accuracy + ", speed=" + this.speed + ", bearing=" + this.bearing + ", locationGranted=" + this.locationGranted + ", isMock=" + this.isMock + ")";
   }
}
