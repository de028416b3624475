/*
 * Fused-location callback that stores the newest reported location on the given
 * LocationTracker, so readers can take its lastLocation field.
 */
package com.quadetec.mobilego.util;

import android.location.Location;

import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;

import java.util.List;

public final class LastLocationCallback extends LocationCallback {
   public final LocationTracker target;

   public LastLocationCallback(LocationTracker target) {
      this.target = target;
   }

   @Override
   public final void onLocationResult(LocationResult result) {
      LocationTracker helper = this.target;
      List locations = result.getLocations();
      int size = locations.size();
      Location location;
      if (size == 0) {
         location = null;
      } else {
         // The last element of the batch is stored; an empty batch keeps the earlier value.
         location = (Location)locations.get(size - 1);
      }

      // Keep the previous location when the result carries none
      helper.lastLocation = location == null ? this.target.lastLocation : location;
   }
}
