/*
 * Receives incoming binder transactions for the callback interface under a fixed descriptor and
 * routes each one, by its code, to one of the abstract callback methods.
 */
package app.location2;

import android.os.Parcel;

import com.google.android.gms.internal.location.zzb;
import com.google.android.gms.internal.location.zzc;

public abstract class FusedLocationProviderCallbackStub extends zzb implements FusedLocationProviderCallback {
    public FusedLocationProviderCallbackStub() {
        super("com.google.android.gms.location.internal.IFusedLocationProviderCallback");
    }

    @Override // zzb
    protected final boolean zza(int code, Parcel parcel, Parcel reply, int flags) {
        // Code 1 reads a StatusResult through CREATOR and finishes the parcel before calling
        // onLocationResult. Code 2 calls onLocationAvailability without reading anything. Any
        // other code returns false, meaning the transaction is unhandled.
        if (code != 1) {
            if (code != 2) {
                return false;
            }
            onLocationAvailability();
            return true;
        }
        StatusResult statusResult = (StatusResult) zzc.zza(parcel, StatusResult.CREATOR);
        zzc.zzd(parcel);
        onLocationResult(statusResult);
        return true;
    }
}
