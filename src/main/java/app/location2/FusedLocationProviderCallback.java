/*
 * Two callbacks: one carries a StatusResult and one carries no data.
 */
package app.location2;

import android.os.IInterface;

public interface FusedLocationProviderCallback extends IInterface {
    void onLocationAvailability();

    void onLocationResult(StatusResult statusResult);
}
