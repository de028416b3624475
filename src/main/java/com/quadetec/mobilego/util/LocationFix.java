/*
 * One location reading for the heartbeat and the location ping: position, accuracy, speed and
 * bearing when the device gave them, whether location permission is granted, and whether the fix
 * came from a mock provider. LocationTracker.getCurrentLocation builds it; without permission or
 * without a fix only the permission flag is set and the rest stays null.
 */
package com.quadetec.mobilego.util;

public final class LocationFix {
    public final Double latitude;
    public final Double longitude;
    public final Float accuracy;
    public final Float speed;
    public final Float bearing;
    public final boolean locationGranted;
    public final boolean isMock;

    public LocationFix(Double latitude, Double longitude, Float accuracy, Float speed, Float bearing,
                       boolean locationGranted, boolean isMock) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.accuracy = accuracy;
        this.speed = speed;
        this.bearing = bearing;
        this.locationGranted = locationGranted;
        this.isMock = isMock;
    }

    /** A reading with no position, carrying only the permission flag. */
    public LocationFix(boolean locationGranted) {
        this(null, null, null, null, null, locationGranted, false);
    }

    /** Whether the fix came from a mock location provider (the heartbeat's is_mock). */
    public boolean isMockLocation() {
        return isMock;
    }
}
