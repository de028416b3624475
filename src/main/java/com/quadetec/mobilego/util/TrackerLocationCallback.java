/*
 * Receives the fused provider's updates for a LocationTracker and keeps the newest fix in its
 * lastLocation.
 */
package com.quadetec.mobilego.util;

import android.location.Location;

import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;

public final class TrackerLocationCallback extends LocationCallback {
    public final LocationTracker tracker;

    public TrackerLocationCallback(LocationTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public final void onLocationResult(LocationResult result) {
        Location location = result.getLastLocation();
        if (location != null) {
            this.tracker.lastLocation = location;
        }
    }
}
