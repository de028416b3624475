/*
 * Predicate that answers, as a boxed Boolean, whether a detail's id appears in the matching id
 * collection of the MissingRecordingsData it was built with. It checks membership only.
 */
package app.calllog;

import com.quadetec.mobilego.data.remote.models.response.MissingRecordingMobileDetail;
import com.quadetec.mobilego.data.remote.models.response.MissingRecordingSimDetail;
import kotlin.jvm.functions.Function1;

public final class MissingRecordingPredicate implements Function1 {
    // 1 checks SIM details, any other value checks mobile details
    public final int variant;
    public final MissingRecordingsData data;

    public MissingRecordingPredicate(MissingRecordingsData missingRecordingsData, int i2) {
        this.variant = i2;
        this.data = missingRecordingsData;
    }

    @Override
    public final Object invoke(Object obj) {
        boolean contains;
        switch (this.variant) {
            // Variant 0 and the default branch run the same check. The argument must match the
            // variant's detail type, or the cast throws ClassCastException.
            case 0: {
                MissingRecordingMobileDetail it = (MissingRecordingMobileDetail) obj;
                contains = this.data.mobileIds.contains(it.getId());
                break;
            }
            case 1: {
                MissingRecordingSimDetail it2 = (MissingRecordingSimDetail) obj;
                contains = this.data.simIds.contains(it2.getId());
                break;
            }
            default: {
                MissingRecordingMobileDetail it3 = (MissingRecordingMobileDetail) obj;
                contains = this.data.mobileIds.contains(it3.getId());
                break;
            }
        }
        return contains;
    }
}
