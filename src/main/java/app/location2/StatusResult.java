/*
 * Carries a single Status across a Parcel. writeToParcel takes a start value from the first helper
 * call, writes status under field number 1, then passes the start back. CREATOR rebuilds instances
 * when reading.
 */
package app.location2;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Status;
import com.bumptech.glide.d_2;
import i4.a_2;

public final class StatusResult extends a_2 {

    public static final Parcelable.Creator<StatusResult> CREATOR = new androidx.appcompat.widget.l_2(28);
    public final Status status;

    public StatusResult(Status status) {
        this.status = status;
    }

    @Override // android.os.Parcelable
    public final void writeToParcel(Parcel parcel, int i) {
        int start = d_2.M(20293, parcel);
        d_2.I(parcel, 1, this.status, i);
        d_2.P(start, parcel);
    }
}
