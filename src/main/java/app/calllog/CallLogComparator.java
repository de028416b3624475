/*
 * Orders records by a primary comparator and, on a tie, by closeness to targetTime or by an exact
 * id match against it. kind selects both the branch and the type delegate is cast to: CallRecorder
 * for the default branch, SortComparator for 0 and 3, another CallLogComparator for 1 and 2,
 * CallLogTimeComparator for 4. Tie-breakers stack by nesting one instance inside another.
 */
package app.calllog;

import app.injection.SortComparator;
import app.recording.CallRecorder;
import com.quadetec.mobilego.data.remote.models.response.CallLogResponse;
import com.quadetec.mobilego.data.remote.models.response.MissingRecordingMobileDetail;
import com.quadetec.mobilego.util.CallLogTimeComparator;
import com.quadetec.mobilego.util.CallerIdUtils;
import com.quadetec.mobilego.util.ScoredRecordingCandidate;
import kotlin.comparisons.ComparisonsKt;

import java.util.Comparator;

public final class CallLogComparator implements Comparator {
    /**
     * Must agree with the types of delegate and of the compared elements, or the casts in compare
     * throw ClassCastException.
     */
    public final int kind;

    public final Object delegate;

    /**
     * Used as a time in kinds 0 and 3 and the default branch, and matched or measured against
     * getId() in kinds 1, 2 and 4.
     */
    public final long targetTime;

    public CallLogComparator(int kind, long targetTime, Object delegate) {
        this.kind = kind;
        this.delegate = delegate;
        this.targetTime = targetTime;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        switch (this.kind) {
            default: {
                CallRecorder recorder = (CallRecorder) this.delegate;
                CallLogResponse it = (CallLogResponse) obj;
                long targetTime = this.targetTime;
                // The default branch has no primary comparator: each record's
                // CallRecorder.timeDistance to targetTime goes straight to ComparisonsKt.compareValues.
                return ComparisonsKt.compareValues(CallRecorder.timeDistance(recorder, it, targetTime), CallRecorder.timeDistance(recorder, (CallLogResponse) obj2, targetTime));
            }

            case 3: {
                int cmp = ((SortComparator) this.delegate).compare(obj, obj2);
                // Only a tie falls through to distance: for target 1000, recTime 900 gives 100 and
                // 1300 gives 300.
                if (cmp == 0) {
                    ScoredRecordingCandidate a = (ScoredRecordingCandidate) obj;
                    ScoredRecordingCandidate b = (ScoredRecordingCandidate) obj2;
                    long target = this.targetTime;
                    return ComparisonsKt.compareValues(Math.abs(a.recTime - target), Math.abs(b.recTime - target));
                }
                return cmp;
            }

            case 1: {
                int cmp = ((CallLogComparator) this.delegate).compare(obj, obj2);
                // On a tie, the record whose id equals targetTime maps to 0 and every other to 1.
                if (cmp == 0) {
                    MissingRecordingMobileDetail it2 = (MissingRecordingMobileDetail) obj;
                    long target = this.targetTime;
                    return ComparisonsKt.compareValues(
                            it2.getId() == target ? 0 : 1,
                            ((MissingRecordingMobileDetail) obj2).getId() == target ? 0 : 1);
                }
                return cmp;
            }

            case 2: {
                int cmp = ((CallLogComparator) this.delegate).compare(obj, obj2);
                if (cmp == 0) {
                    MissingRecordingMobileDetail a = (MissingRecordingMobileDetail) obj;
                    MissingRecordingMobileDetail b = (MissingRecordingMobileDetail) obj2;
                    long target = this.targetTime;
                    // Tie-break by absolute id distance, e.g. target 50 gives 2 for id 48 and 5
                    // for id 55.
                    return ComparisonsKt.compareValues(Math.abs(a.getId() - target), Math.abs(b.getId() - target));
                }
                return cmp;
            }

            case 4: {
                int cmp = ((CallLogTimeComparator) this.delegate).compare(obj, obj2);
                if (cmp == 0) {
                    CallLogResponse a = (CallLogResponse) obj;
                    CallLogResponse b = (CallLogResponse) obj2;
                    long target = this.targetTime;
                    // Same exact-id tie-break as kind 1, applied to CallLogResponse records.
                    return ComparisonsKt.compareValues(
                            a.getId() == target ? 0 : 1,
                            b.getId() == target ? 0 : 1);
                }
                return cmp;
            }

            case 0: {
                int cmp = ((SortComparator) this.delegate).compare(obj, obj2);
                if (cmp == 0) {
                    MissingRecordingMobileDetail a = (MissingRecordingMobileDetail) obj;
                    MissingRecordingMobileDetail b = (MissingRecordingMobileDetail) obj2;
                    long target = this.targetTime;
                    String sa = a.getStartedAt();
                    // A missing startedAt falls back to createdAt before parsing.
                    if (sa == null) sa = a.getCreatedAt();
                    Long ta = CallerIdUtils.parseEpochMillis(sa);
                    // An unparseable or absent time becomes Long.MAX_VALUE, so for a non-negative
                    // target that record gets a distance far above a normal timestamp's.
                    long startA = ta != null ? ta : Long.MAX_VALUE;
                    String sb = b.getStartedAt();
                    if (sb == null) sb = b.getCreatedAt();
                    Long tb = CallerIdUtils.parseEpochMillis(sb);
                    long startB = tb != null ? tb : Long.MAX_VALUE;
                    return ComparisonsKt.compareValues(Math.abs(startA - target), Math.abs(startB - target));
                }
                return cmp;
            }
        }
    }
}
