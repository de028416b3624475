/*
 * Orders CallLogResponse entries by RecordingMatcher.minDiffForCall against a fixed reference
 * time, passing the two differences to ComparisonsKt.compareValues. Both arguments must be CallLogResponse.
 */
package com.quadetec.mobilego.util;

import java.util.Comparator;

import com.quadetec.mobilego.data.remote.models.response.CallLogResponse;
import kotlin.comparisons.ComparisonsKt;

public final class CallLogTimeComparator implements Comparator {
    public final long referenceTime;

    public CallLogTimeComparator(long referenceTime) {
        this.referenceTime = referenceTime;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        CallLogResponse callLogResponse = (CallLogResponse) obj;
        long referenceTime = this.referenceTime;
        return ComparisonsKt.compareValues(RecordingMatcher.minDiffForCall(referenceTime, callLogResponse), RecordingMatcher.minDiffForCall(referenceTime, (CallLogResponse) obj2));
    }
}
