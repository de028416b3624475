/*
 * Receives incoming binder transactions for the callback interface under a fixed descriptor and
 * routes each one, by its code, to one of the abstract callback methods.
 */
package app.location2;

import android.os.Parcel;

import q4.b_2;

public abstract class FusedLocationProviderCallbackStub extends b_2 implements FusedLocationProviderCallback {
    public FusedLocationProviderCallbackStub() {
        super("com.google.android.gms.location.internal.IFusedLocationProviderCallback", 2);
    }

    @Override // q4.b_2
    public final boolean g(int code, Parcel parcel) {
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
        StatusResult statusResult = (StatusResult) ParcelReader.readParcelable(parcel, StatusResult.CREATOR);
        ParcelReader.finishReading(parcel);
        onLocationResult(statusResult);
        return true;
    }
}
