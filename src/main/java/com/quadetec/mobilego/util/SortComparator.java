/*
 * One Comparator class serving several sort orders chosen by mode. Each mode casts both arguments
 * to the type it expects and passes one key from each to ComparisonsKt.compareValues. Sorting items of another type
 * throws ClassCastException.
 */
package com.quadetec.mobilego.util;

import android.telephony.SubscriptionInfo;

import com.quadetec.mobilego.data.remote.models.response.CallLogResponse;
import com.quadetec.mobilego.data.remote.models.response.FollowUpDueItem;

import java.util.Comparator;
import java.util.Map;
import kotlin.Triple;
import kotlin.comparisons.ComparisonsKt;

public final class SortComparator implements Comparator {
    public final int mode;

    public SortComparator(int mode) {
        this.mode = mode;
    }

    @Override // java.util.Comparator
    public final int compare(Object left, Object right) {
        switch (this.mode) {
            case 0:
                return ComparisonsKt.compareValues(((ScoredRecordingCandidate) left).timeDiffMs, ((ScoredRecordingCandidate) right).timeDiffMs);
            case 1:
                // Modes 1 and 2 run identical code on the c field.
                return ComparisonsKt.compareValues((Comparable) ((Triple) left).getSecond(), (Comparable) ((Triple) right).getSecond());
            case 2:
                return ComparisonsKt.compareValues((Comparable) ((Triple) left).getSecond(), (Comparable) ((Triple) right).getSecond());
            case 3:
                // Here and in mode 4, right is passed before left, which reverses the argument
                // order used by the other modes.
                return ComparisonsKt.compareValues(((CachedRecordingMatch) ((Map.Entry) right).getValue()).matchedAtMs, ((CachedRecordingMatch) ((Map.Entry) left).getValue()).matchedAtMs);
            case 4:
                return ComparisonsKt.compareValues(CallerIdUtils.startedAtMillis((CallLogResponse) right), CallerIdUtils.startedAtMillis((CallLogResponse) left));
            case 5:
                String dueAt = ((FollowUpDueItem) left).getDueAt();
                // Null due dates become "", so they compare equal to each other and to empty
                // strings.
                if (dueAt == null) {
                    dueAt = "";
                }
                String dueAt2 = ((FollowUpDueItem) right).getDueAt();
                if (dueAt2 == null) {
                    dueAt2 = "";
                }
                return ComparisonsKt.compareValues(dueAt, dueAt2);
            default:
                return ComparisonsKt.compareValues(((SubscriptionInfo) left).getSimSlotIndex(), ((SubscriptionInfo) right).getSimSlotIndex());
        }
    }
}
