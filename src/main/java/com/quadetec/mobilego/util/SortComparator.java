/*
 * One Comparator class serving several sort orders chosen by mode. Each mode casts both arguments
 * to the type it expects and passes one key from each to p4.e_2.f. Sorting items of another type
 * throws ClassCastException.
 */
package com.quadetec.mobilego.util;

import android.telephony.SubscriptionInfo;

import com.quadetec.mobilego.data.remote.models.response.CallLogResponse;
import com.quadetec.mobilego.data.remote.models.response.FollowUpDueItem;

import java.util.Comparator;
import java.util.Map;

public final class SortComparator implements Comparator {
    public final int mode;

    public SortComparator(int mode) {
        this.mode = mode;
    }

    @Override // java.util.Comparator
    public final int compare(Object left, Object right) {
        switch (this.mode) {
            case 0:
                return p4.e_2.f(((ScoredRecordingCandidate) left).timeDiffMs, ((ScoredRecordingCandidate) right).timeDiffMs);
            case 1:
                // Modes 1 and 2 run identical code on the c field.
                return p4.e_2.f((Comparable) ((u9.j_2) left).c, (Comparable) ((u9.j_2) right).c);
            case 2:
                return p4.e_2.f((Comparable) ((u9.j_2) left).c, (Comparable) ((u9.j_2) right).c);
            case 3:
                // Here and in mode 4, right is passed before left, which reverses the argument
                // order used by the other modes.
                return p4.e_2.f(((CachedRecordingMatch) ((Map.Entry) right).getValue()).matchedAtMs, ((CachedRecordingMatch) ((Map.Entry) left).getValue()).matchedAtMs);
            case 4:
                return p4.e_2.f(CallerIdUtils.startedAtMillis((CallLogResponse) right), CallerIdUtils.startedAtMillis((CallLogResponse) left));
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
                return p4.e_2.f(dueAt, dueAt2);
            default:
                return p4.e_2.f(((SubscriptionInfo) left).getSimSlotIndex(), ((SubscriptionInfo) right).getSimSlotIndex());
        }
    }
}
