/*
 * Binder-side proxy for FusedLocationProviderCallback: it forwards the binder and descriptor to its
 * superclass and sends each callback as the one-way transaction that FusedLocationProviderCallbackStub
 * reads (code 1 with a StatusResult, code 2 with nothing).
 */
package app.location2;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.location.zza;
import com.google.android.gms.internal.location.zzc;

public final class FusedLocationProviderProxy extends zza implements FusedLocationProviderCallback {
    public FusedLocationProviderProxy(IBinder binder, String descriptor) {
        super(binder, descriptor);
    }

    @Override
    public final void onLocationResult(StatusResult statusResult) {
        Parcel data = zza();
        zzc.zzb(data, statusResult);
        send(1, data);
    }

    @Override
    public final void onLocationAvailability() {
        send(2, zza());
    }

    // A callback cannot throw RemoteException: one sent to a dead binder is dropped.
    private void send(int code, Parcel data) {
        try {
            zzc(code, data);
        } catch (RemoteException ignored) {
        }
    }
}
