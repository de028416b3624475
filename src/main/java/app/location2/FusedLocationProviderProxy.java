/*
 * Binder-side proxy for FusedLocationProviderCallback; it only forwards the binder and descriptor to
 * its superclass.
 */
package app.location2;

import android.os.IBinder;

import com.google.android.gms.internal.location.zza;

public final class FusedLocationProviderProxy extends zza implements FusedLocationProviderCallback {
    public FusedLocationProviderProxy(IBinder binder, String descriptor) {
        super(binder, descriptor);
    }
}
