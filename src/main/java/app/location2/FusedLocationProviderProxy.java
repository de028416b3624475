/*
 * Binder-side proxy for FusedLocationProviderCallback; it only forwards the binder, descriptor and
 * version to its superclass.
 */
package app.location2;

import android.os.IBinder;

import q4.a_2;

public final class FusedLocationProviderProxy extends a_2 implements FusedLocationProviderCallback {
    public FusedLocationProviderProxy(IBinder binder, String descriptor, int version) {
        super(binder, descriptor, version);
    }
}
