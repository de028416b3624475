/*
 * Packs many list orderings into one Comparator: kind picks a branch in compare, and captured
 * carries what that branch needs, either a plain value or another comparator whose result it
 * refines. Many branches chain: they ask the captured comparator first and use their own key only
 * to break its ties, so a multi-key sort is built by nesting instances with the first key
 * innermost. The casts of captured and of both arguments depend on kind, so a mismatched pairing
 * throws ClassCastException on the first comparison. Branches that compare b before a give
 * descending order.
 */
package app.injection;

import app.calllog.CallLogComparator;
import app.calllog.MissingRecordingsData;
import kotlin.jvm.functions.Function1;
import kotlin.comparisons.ComparisonsKt;
import app.recording.model.RecordingItem;
import app.zalranor.ZalraNorWebRow;

import com.quadetec.mobilego.data.remote.models.response.CallLogResponse;
import com.quadetec.mobilego.data.remote.models.response.MissingRecordingMobileDetail;
import com.quadetec.mobilego.data.remote.models.response.TeamMemberResponse;
import com.quadetec.mobilego.util.CallComparator;
import com.quadetec.mobilego.util.CallerIdUtils;
import com.quadetec.mobilego.util.LocalRecordingMatchCache;
import com.quadetec.mobilego.util.ScoredRecordingCandidate;

import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Triple;

// kind selects which ordering compare applies; captured holds the value that ordering needs
public final class SortComparator implements Comparator {
    /**
     * Values 0 to 21 select a branch. Any other value falls to the default case, a
     * case-insensitive string tie-break.
     */
    public final int kind;
    public final Object captured;

    public SortComparator(int i, Object obj) {
        this.kind = i;
        this.captured = obj;
    }

    @Override // java.util.Comparator
    public final int compare(Object a, Object b) {
        switch (this.kind) {
            case 0:
                // team leads and the captured member id sort before everyone else
                Long pinnedMemberId = (Long) this.captured;
                TeamMemberResponse teamMemberResponse = (TeamMemberResponse) a;
                int secondRank = 1;
                // Rank is 0 when pinned and 1 otherwise, with a null pinned id letting only team
                // leads rank 0. Two leads, or two ordinary members, therefore compare equal and
                // are left for a tie-break such as case 1.
                int firstRank = (teamMemberResponse.isTeamLead() || (pinnedMemberId != null && teamMemberResponse.getId() == pinnedMemberId.longValue())) ? 0 : 1;
                TeamMemberResponse teamMemberResponse2 = (TeamMemberResponse) b;
                if (teamMemberResponse2.isTeamLead() || (pinnedMemberId != null && teamMemberResponse2.getId() == pinnedMemberId.longValue())) {
                    secondRank = 0;
                }
                // Example: a lead against an ordinary member compares 0 with 1, which gives a
                // negative result, so the lead sorts first.
                return ComparisonsKt.compareValues(Integer.valueOf(firstRank), Integer.valueOf(secondRank));
            case 1:
                // The captured SortComparator decides first, and only its ties reach the name
                // comparison.
                int compare = ((SortComparator) this.captured).compare(a, b);
                if (compare == 0) {
                    String name = ((TeamMemberResponse) a).getName();
                    // Locale.ROOT makes lowercasing independent of the device language, so the
                    // order does not shift with user locale settings.
                    Locale locale = Locale.ROOT;
                    String lowerCase = name.toLowerCase(locale);
                    Intrinsics.checkNotNullExpressionValue(lowerCase, "toLowerCase(...)");
                    String lowerCase2 = ((TeamMemberResponse) b).getName().toLowerCase(locale);
                    Intrinsics.checkNotNullExpressionValue(lowerCase2, "toLowerCase(...)");
                    return ComparisonsKt.compareValues(lowerCase, lowerCase2);
                }
                return compare;
            case 2:
                Function1 resultCallback = (Function1) this.captured;
                // The arguments are swapped, so larger callback keys sort first. The callback's
                // result must be Comparable or the cast fails.
                return ComparisonsKt.compareValues((Comparable) resultCallback.invoke(b), (Comparable) resultCallback.invoke(a));
            case 3:
                // ids are compared by the start time of their missing-recording detail, 0 when unknown
                MissingRecordingsData missingRecordingsData = (MissingRecordingsData) this.captured;
                long idA = ((Number) a).longValue();
                // Each comparison scans mobileDetails linearly for the first entry with the id, so
                // a full sort costs roughly n log n comparisons times the list length.
                Iterator it = missingRecordingsData.mobileDetails.iterator();
                Object matchA = null;
                while (it.hasNext()) {
                    Object next = it.next();
                    if (((MissingRecordingMobileDetail) next).getId() == idA) {
                        matchA = next;
                        break;
                    }
                }
                MissingRecordingMobileDetail missingRecordingMobileDetail = (MissingRecordingMobileDetail) matchA;
                long timeA = 0L;
                if (missingRecordingMobileDetail != null) {
                    String startedAtA = missingRecordingMobileDetail.getStartedAt();
                    // createdAt is used only when startedAt is null. A time that is missing or
                    // unparsable leaves 0, so unmatched ids sort before any dated one.
                    Long parseEpochMillis = CallerIdUtils.parseEpochMillis(startedAtA == null ? missingRecordingMobileDetail.getCreatedAt() : startedAtA);
                    if (parseEpochMillis != null) {
                        timeA = parseEpochMillis.longValue();
                    }
                }
                long idB = ((Number) b).longValue();
                Iterator it2 = missingRecordingsData.mobileDetails.iterator();
                Object matchB = null;
                while (it2.hasNext()) {
                    Object next2 = it2.next();
                    if (((MissingRecordingMobileDetail) next2).getId() == idB) {
                        matchB = next2;
                        break;
                    }
                }
                MissingRecordingMobileDetail missingRecordingMobileDetail2 = (MissingRecordingMobileDetail) matchB;
                long timeB = 0L;
                if (missingRecordingMobileDetail2 != null) {
                    String startedAtB = missingRecordingMobileDetail2.getStartedAt();
                    Long parseEpochMillis2 = CallerIdUtils.parseEpochMillis(startedAtB == null ? missingRecordingMobileDetail2.getCreatedAt() : startedAtB);
                    if (parseEpochMillis2 != null) {
                        timeB = parseEpochMillis2.longValue();
                    }
                }
                // Ascending, so the earliest detail comes first.
                return ComparisonsKt.compareValues(Long.valueOf(timeA), Long.valueOf(timeB));
            case 4:
                // closest duration to the captured target first; unknown durations count as 120 off
                Long fallbackGap = 120L;
                Integer targetDuration = (Integer) this.captured;
                Integer duration = ((MissingRecordingMobileDetail) a).getDuration();
                int durationA = duration != null ? duration.intValue() : 0;
                int targetA = targetDuration != null ? targetDuration.intValue() : 0;
                // Example: a target of 60 and a duration of 45 give a gap of 15. A missing target,
                // or a duration of 0 or less, gives 120, so such entries rank after any gap below
                // 120 and tie with a gap of exactly 120.
                Long gapA = (targetA <= 0 || durationA <= 0) ? fallbackGap : Long.valueOf(Math.abs(durationA - targetA));
                int durationB = 0;
                Integer duration2 = ((MissingRecordingMobileDetail) b).getDuration();
                if (duration2 != null) {
                    durationB = duration2.intValue();
                }
                int targetB = 0;
                if (targetDuration != null) {
                    targetB = targetDuration.intValue();
                }
                // b gets the same rule, computed from the same captured target.
                return ComparisonsKt.compareValues(gapA, (targetB <= 0 || durationB <= 0) ? fallbackGap : Long.valueOf(Math.abs(durationB - targetB)));
            case 5:
                int compare2 = ((CallLogComparator) this.captured).compare(a, b);
                // Ties left by the captured comparator fall back to ascending detail id, which
                // keeps the order deterministic.
                return compare2 == 0 ? ComparisonsKt.compareValues(Long.valueOf(((MissingRecordingMobileDetail) a).getId()), Long.valueOf(((MissingRecordingMobileDetail) b).getId())) : compare2;
            case 6:
                int compare3 = ((CallLogComparator) this.captured).compare(a, b);
                // Ties fall back to the candidate item's name, ascending.
                return compare3 == 0 ? ComparisonsKt.compareValues(((ScoredRecordingCandidate) a).item.name, ((ScoredRecordingCandidate) b).item.name) : compare3;
            case 7:
                int compare4 = ((CallComparator) this.captured).compare(a, b);
                // Ties fall back to the name of the RecordingItem held in field b of each
                // argument, ascending.
                return compare4 == 0 ? ComparisonsKt.compareValues(((RecordingItem) ((Triple) a).getFirst()).name, ((RecordingItem) ((Triple) b).getFirst()).name) : compare4;
            case 8:
                int compare5 = ((Comparator) this.captured).compare(a, b);
                // b is compared against a, so among ties the higher total comes first.
                return compare5 == 0 ? ComparisonsKt.compareValues(Integer.valueOf(((ScoredRecordingCandidate) b).total), Integer.valueOf(((ScoredRecordingCandidate) a).total)) : compare5;
            case 9:
                int compare6 = ((SortComparator) this.captured).compare(a, b);
                // Among ties the higher timeSc comes first. Nesting cases 9, 10 and 11 lets
                // several score fields act as successive keys.
                return compare6 == 0 ? ComparisonsKt.compareValues(Integer.valueOf(((ScoredRecordingCandidate) b).timeSc), Integer.valueOf(((ScoredRecordingCandidate) a).timeSc)) : compare6;
            case 10:
                int compare7 = ((SortComparator) this.captured).compare(a, b);
                // Among ties the higher numSc comes first.
                return compare7 == 0 ? ComparisonsKt.compareValues(Integer.valueOf(((ScoredRecordingCandidate) b).numSc), Integer.valueOf(((ScoredRecordingCandidate) a).numSc)) : compare7;
            case 11:
                int compare8 = ((SortComparator) this.captured).compare(a, b);
                // Among ties the higher nameSc comes first.
                return compare8 == 0 ? ComparisonsKt.compareValues(Integer.valueOf(((ScoredRecordingCandidate) b).nameSc), Integer.valueOf(((ScoredRecordingCandidate) a).nameSc)) : compare8;
            case 12:
                int compare9 = ((CallComparator) this.captured).compare(a, b);
                // Ties fall back to field d of each argument, descending, which needs that field
                // to hold a Comparable.
                return compare9 == 0 ? ComparisonsKt.compareValues((Comparable) ((Triple) b).getThird(), (Comparable) ((Triple) a).getThird()) : compare9;
            case 13:
                int compare10 = ((CallLogComparator) this.captured).compare(a, b);
                // Ties fall back to ascending call log id.
                return compare10 == 0 ? ComparisonsKt.compareValues(Long.valueOf(((CallLogResponse) a).getId()), Long.valueOf(((CallLogResponse) b).getId())) : compare10;
            case 14:
                int compare11 = ((SortComparator) this.captured).compare(a, b);
                // Ties fall back to the phone number, ascending.
                return compare11 == 0 ? ComparisonsKt.compareValues(((CallLogResponse) a).getPhoneNumber(), ((CallLogResponse) b).getPhoneNumber()) : compare11;
            case 15:
                int compare12 = ((Comparator) this.captured).compare(a, b);
                if (compare12 == 0) {
                    CallLogResponse callLogResponse = (CallLogResponse) b;
                    Long deviceCallLogId = callLogResponse.getDeviceCallLogId();
                    // A null device call log id counts as 0. Because b is compared to a, larger
                    // device ids come first and entries without one sort as 0, after any positive
                    // id.
                    Long deviceIdB = Long.valueOf(deviceCallLogId != null ? deviceCallLogId.longValue() : 0L);
                    CallLogResponse callLogResponse2 = (CallLogResponse) a;
                    Long deviceCallLogId2 = callLogResponse2.getDeviceCallLogId();
                    compare12 = ComparisonsKt.compareValues(deviceIdB, Long.valueOf(deviceCallLogId2 != null ? deviceCallLogId2.longValue() : 0L));
                }
                return compare12;
            case 16:
                int compare13 = ((SortComparator) this.captured).compare(a, b);
                if (compare13 == 0) {
                    // server-only entries (no device call log id) ordered by their id, descending
                    CallLogResponse callLogResponse3 = (CallLogResponse) b;
                    // Example: if b is server-only with id 42 and a has a device id, a counts as 0
                    // and b as 42. compareValues(42, 0) is then positive, so b sorts before a.
                    Long serverIdB = (callLogResponse3.getDeviceCallLogId() == null && callLogResponse3.getId() > 0) ? Long.valueOf(callLogResponse3.getId()) : null;
                    long serverIdValueB = serverIdB != null ? serverIdB.longValue() : 0L;
                    CallLogResponse callLogResponse4 = (CallLogResponse) a;
                    Long serverIdA = (callLogResponse4.getDeviceCallLogId() == null && callLogResponse4.getId() > 0) ? Long.valueOf(callLogResponse4.getId()) : null;
                    compare13 = ComparisonsKt.compareValues(Long.valueOf(serverIdValueB), Long.valueOf(serverIdA != null ? serverIdA.longValue() : 0L));
                }
                return compare13;
            case 17:
                int compare14 = ((CallLogComparator) this.captured).compare(a, b);
                // Ties fall back to the cache key built from each call log.
                return compare14 == 0 ? ComparisonsKt.compareValues(LocalRecordingMatchCache.buildCacheKey((CallLogResponse) a), LocalRecordingMatchCache.buildCacheKey((CallLogResponse) b)) : compare14;
            case 18:
                int compare15 = ((androidx.coordinatorlayout.widget.i_2) this.captured).compare(a, b);
                // Ties fall back to call log id, descending.
                return compare15 == 0 ? ComparisonsKt.compareValues(Long.valueOf(((CallLogResponse) b).getId()), Long.valueOf(((CallLogResponse) a).getId())) : compare15;
            case 19:
                int compare16 = ((androidx.coordinatorlayout.widget.i_2) this.captured).compare(a, b);
                // Ties fall back to field c of each argument, descending.
                return compare16 == 0 ? ComparisonsKt.compareValues((Comparable) ((Triple) b).getSecond(), (Comparable) ((Triple) a).getSecond()) : compare16;
            case 20:
                // indexes into the captured rows, newest start time first; falls back to the call id
                List list = (List) this.captured;
                // a and b are indexes into captured, not rows. An index outside the list makes
                // list.get throw.
                String startedAt = ((ZalraNorWebRow) list.get(((Number) b).intValue())).startedAt;
                Long parseEpochMillis3 = startedAt == null ? null : CallerIdUtils.parseEpochMillis(startedAt);
                // When startedAt is missing or won't parse, the row's callId is used as its sort
                // value and compared directly against other rows' epoch millis.
                long timeValueB = parseEpochMillis3 == null ? ((ZalraNorWebRow) list.get(((Number) b).intValue())).callId : parseEpochMillis3.longValue();
                String startedAt2 = ((ZalraNorWebRow) list.get(((Number) a).intValue())).startedAt;
                Long parseEpochMillis4 = startedAt2 == null ? null : CallerIdUtils.parseEpochMillis(startedAt2);
                return ComparisonsKt.compareValues(Long.valueOf(timeValueB), Long.valueOf(parseEpochMillis4 == null ? ((ZalraNorWebRow) list.get(((Number) a).intValue())).callId : parseEpochMillis4.longValue()));
            case 21:
                int compare17 = ((CallComparator) this.captured).compare(a, b);
                // Among ties the shorter string comes first.
                return compare17 == 0 ? ComparisonsKt.compareValues(Integer.valueOf(((String) a).length()), Integer.valueOf(((String) b).length())) : compare17;
            default:
                // The captured SortComparator decides first, and only its ties are compared
                // case-insensitively.
                int compare18 = ((SortComparator) this.captured).compare(a, b);
                if (compare18 == 0) {
                    String lowerCase3 = ((String) a).toLowerCase(Locale.ROOT);
                    Intrinsics.checkNotNullExpressionValue(lowerCase3, "toLowerCase(...)");
                    String lowerCase4 = ((String) b).toLowerCase(Locale.ROOT);
                    Intrinsics.checkNotNullExpressionValue(lowerCase4, "toLowerCase(...)");
                    return ComparisonsKt.compareValues(lowerCase3, lowerCase4);
                }
                return compare18;
        }
    }
}
