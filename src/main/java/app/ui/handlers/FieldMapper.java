/*
 * Packs many small one-argument mappings into one class: the int given to the constructor picks
 * the branch that invoke runs, so each instance behaves as one fixed function of its argument.
 * Branches cover timestamp text formatting through CallerIdUtils, forwarding upload progress to
 * RecordingUploadState, true/false filters over call logs and name candidates, id and
 * epoch-millisecond keys for missing-recording details, date strings joined from numbered match
 * values, and display text for words and deal stages. The caller must pass an object of the type
 * the chosen branch casts to, or invoke throws ClassCastException.
 */
package app.ui.handlers;

import com.quadetec.mobilego.data.remote.models.response.ActivityDisposition;
import com.quadetec.mobilego.data.remote.models.response.CallLogResponse;
import com.quadetec.mobilego.data.remote.models.response.DealStageCount;
import com.quadetec.mobilego.data.remote.models.response.MissingRecordingMobileDetail;
import com.quadetec.mobilego.data.remote.models.response.MissingRecordingSimDetail;
import com.quadetec.mobilego.data.remote.models.response.OutboundRequestConfigResponse;
import com.quadetec.mobilego.util.CallerIdUtils;
import com.quadetec.mobilego.util.RecordingMatcher;
import com.quadetec.mobilego.util.RecordingUploadState;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

import java.util.Locale;

import java.util.List;
import kotlin.text.MatchResult;
import kotlin.text.StringsKt;

import app.calls.util.CallHelpers;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;

public final class FieldMapper implements Function1 {
    /**
     * Fixed at construction and read on every invoke call; any value outside 0 to 28 falls through
     * to the default branch.
     */
    public final int selector;

    public FieldMapper(final int i) {
        this.selector = i;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.selector) {
            case 0:
                String text = (String) obj;
                Intrinsics.checkNotNullParameter(text, "it");
                return StringsKt.substringAfterLast(text, '.', text);
            case 1:
                int intValue = ((Integer) obj).intValue();
                // Cases 1 and 3 are identical: both store the integer as the current progress on
                // the shared RecordingUploadState instance.
                RecordingUploadState.INSTANCE.setProgress(intValue);
                return Unit.INSTANCE;
            case 2:
                String timestamp = (String) obj;
                // A null timestamp gives null instead of being formatted; cases 4 and 13 behave
                // the same way.
                return timestamp != null ? CallerIdUtils.formatTimestampText(timestamp) : null;
            case 3:
                int progress = ((Integer) obj).intValue();
                RecordingUploadState.INSTANCE.setProgress(progress);
                return Unit.INSTANCE;
            case 4:
                String timestampText = (String) obj;
                return timestampText != null ? CallerIdUtils.formatTimestampText(timestampText) : null;
            case 5:
                Intrinsics.checkNotNullParameter((String) obj, "it");
                return Boolean.TRUE;
            case 6:
                CallLogResponse callLogResponse = (CallLogResponse) obj;
                Intrinsics.checkNotNullParameter(callLogResponse, "it");
                // True only when the id is above zero and Intrinsics.areEqual(source, "sim_calling") is false,
                // so an id of 0 is rejected whatever the source.
                return Boolean.valueOf(callLogResponse.getId() > 0 && !Intrinsics.areEqual(callLogResponse.getSource(), "sim_calling"));
            case 7:
                MatchResult match = (MatchResult) obj;
                Intrinsics.checkNotNullParameter(match, "it");
                String group = match.getValue();
                Intrinsics.checkNotNullExpressionValue(group, "group(...)");
                return group;
            case 8:
                return ((MissingRecordingMobileDetail) obj).getId();
            case 9:
                MissingRecordingMobileDetail missingRecordingMobileDetail = (MissingRecordingMobileDetail) obj;
                // Uses createdAt only when startedAt is null, and turns a null result from
                // parseEpochMillis into 0L so the key is never null; case 11 does the same for SIM
                // details.
                Long parseEpochMillis = CallerIdUtils.parseEpochMillis(missingRecordingMobileDetail.getStartedAt() != null ? missingRecordingMobileDetail.getStartedAt() : missingRecordingMobileDetail.getCreatedAt());
                return Long.valueOf(parseEpochMillis != null ? parseEpochMillis.longValue() : 0L);
            case 10:
                return ((MissingRecordingSimDetail) obj).getId();
            case 11:
                MissingRecordingSimDetail missingRecordingSimDetail = (MissingRecordingSimDetail) obj;
                Long simEpochMillis = CallerIdUtils.parseEpochMillis(missingRecordingSimDetail.getStartedAt() != null ? missingRecordingSimDetail.getStartedAt() : missingRecordingSimDetail.getCreatedAt());
                return Long.valueOf(simEpochMillis != null ? simEpochMillis.longValue() : 0L);
            case 12:
                // Same source test as case 6 but with no check on the id.
                return Boolean.valueOf(!Intrinsics.areEqual(((CallLogResponse) obj).getSource(), "sim_calling"));
            case 13:
                String dateText = (String) obj;
                return dateText != null ? CallerIdUtils.formatTimestampText(dateText) : null;
            case 14:
                MatchResult underscoreMatch = (MatchResult) obj;
                Intrinsics.checkNotNullParameter(underscoreMatch, "m");
                // Joins values 1 and 2 of the list a() returns with an underscore, e.g. "ab" and
                // "cd" give "ab_cd"; case 16 is identical.
                return ((List) underscoreMatch.getGroupValues()).get(1) + "_" + ((List) underscoreMatch.getGroupValues()).get(2);
            case 15:
                String candidate = (String) obj;
                Intrinsics.checkNotNullParameter(candidate, "it");
                // Rejects one-character candidates before the word set is consulted, e.g. "a" is
                // false by length alone.
                return Boolean.valueOf(candidate.length() >= 2 && !RecordingMatcher.RECORDING_WORDS.contains(candidate));
            case 16:
                MatchResult pairMatch = (MatchResult) obj;
                Intrinsics.checkNotNullParameter(pairMatch, "m");
                return ((List) pairMatch.getGroupValues()).get(1) + "_" + ((List) pairMatch.getGroupValues()).get(2);
            case 17:
                // Date groups 1-2-3 followed by the time, with "00" for any missing time part
                MatchResult dateTimeMatch = (MatchResult) obj;
                Intrinsics.checkNotNullParameter(dateTimeMatch, "m");
                // An empty value is treated like null, so values "a","b","c","7","","" give "a-b-c
                // 7:00:00"; the hour is not zero-padded.
                String hours = (String) CollectionsKt.getOrNull(dateTimeMatch.getGroupValues(), 4);
                if (hours != null) {
                    if (hours.length() <= 0) {
                        hours = null;
                    }
                    if (hours == null) {
                        hours = "00";
                    }
                } else {
                    hours = "00";
                }
                String minutes = (String) CollectionsKt.getOrNull(dateTimeMatch.getGroupValues(), 5);
                if (minutes != null) {
                    if (minutes.length() <= 0) {
                        minutes = null;
                    }
                    if (minutes == null) {
                        minutes = "00";
                    }
                } else {
                    minutes = "00";
                }
                // Seconds start as "00" and are replaced only by a non-empty value.
                String seconds = "00";
                String secondValue = (String) CollectionsKt.getOrNull(dateTimeMatch.getGroupValues(), 6);
                if (secondValue != null) {
                    if (secondValue.length() <= 0) {
                        secondValue = null;
                    }
                    if (secondValue != null) {
                        seconds = secondValue;
                    }
                }
                return ((List) dateTimeMatch.getGroupValues()).get(1) + "-" + ((List) dateTimeMatch.getGroupValues()).get(2) + "-" + ((List) dateTimeMatch.getGroupValues()).get(3) + " " + hours + ":" + minutes + ":" + seconds;
            case 18:
                // Date groups 3-2-1 followed by the time, with "00" for any missing time part
                MatchResult dayFirstMatch = (MatchResult) obj;
                Intrinsics.checkNotNullParameter(dayFirstMatch, "m");
                // With null or empty time values, "a","b","c" give "c-b-a 00:00:00".
                String dayFirstHours = (String) CollectionsKt.getOrNull(dayFirstMatch.getGroupValues(), 4);
                if (dayFirstHours != null) {
                    if (dayFirstHours.length() <= 0) {
                        dayFirstHours = null;
                    }
                    if (dayFirstHours == null) {
                        dayFirstHours = "00";
                    }
                } else {
                    dayFirstHours = "00";
                }
                String dayFirstMinutes = (String) CollectionsKt.getOrNull(dayFirstMatch.getGroupValues(), 5);
                if (dayFirstMinutes != null) {
                    if (dayFirstMinutes.length() <= 0) {
                        dayFirstMinutes = null;
                    }
                    if (dayFirstMinutes == null) {
                        dayFirstMinutes = "00";
                    }
                } else {
                    dayFirstMinutes = "00";
                }
                String dayFirstSeconds = "00";
                String dayFirstSecondValue = (String) CollectionsKt.getOrNull(dayFirstMatch.getGroupValues(), 6);
                if (dayFirstSecondValue != null) {
                    if (dayFirstSecondValue.length() <= 0) {
                        dayFirstSecondValue = null;
                    }
                    if (dayFirstSecondValue != null) {
                        dayFirstSeconds = dayFirstSecondValue;
                    }
                }
                return ((List) dayFirstMatch.getGroupValues()).get(3) + "-" + ((List) dayFirstMatch.getGroupValues()).get(2) + "-" + ((List) dayFirstMatch.getGroupValues()).get(1) + " " + dayFirstHours + ":" + dayFirstMinutes + ":" + dayFirstSeconds;
            case 19:
                MatchResult firstGroupMatch = (MatchResult) obj;
                Intrinsics.checkNotNullParameter(firstGroupMatch, "m");
                // Returns value 1 alone, without any joining.
                return (String) ((List) firstGroupMatch.getGroupValues()).get(1);
            case 20:
                MatchResult dateMatch = (MatchResult) obj;
                Intrinsics.checkNotNullParameter(dateMatch, "m");
                // Date-only form of case 17: no time suffix is added.
                return ((List) dateMatch.getGroupValues()).get(1) + "-" + ((List) dateMatch.getGroupValues()).get(2) + "-" + ((List) dateMatch.getGroupValues()).get(3);
            case 21:
                MatchResult reversedDateMatch = (MatchResult) obj;
                Intrinsics.checkNotNullParameter(reversedDateMatch, "m");
                // Date-only form of case 18, with values 3, 2 and 1 in that order.
                return ((List) reversedDateMatch.getGroupValues()).get(3) + "-" + ((List) reversedDateMatch.getGroupValues()).get(2) + "-" + ((List) reversedDateMatch.getGroupValues()).get(1);
            case 22:
                String name = (String) obj;
                Intrinsics.checkNotNullParameter(name, "name");
                return StringsKt.substringBeforeLast(name, ".", name);
            case 23:
                MatchResult wordMatch = (MatchResult) obj;
                Intrinsics.checkNotNullParameter(wordMatch, "it");
                String matchedText = wordMatch.getValue();
                Intrinsics.checkNotNullExpressionValue(matchedText, "group(...)");
                return matchedText;
            case 24:
                MatchResult tokenMatch = (MatchResult) obj;
                Intrinsics.checkNotNullParameter(tokenMatch, "it");
                String token = tokenMatch.getValue();
                Intrinsics.checkNotNullExpressionValue(token, "group(...)");
                String replaceAll = StringsKt.replace(StringsKt.replace(StringsKt.replace(StringsKt.replace(token, " ", "", false), "-", "", false), "_", "", false), ".", "", false);
                // Locale.ROOT keeps the lowercasing the same on every device locale; the Turkish
                // dotted and dotless i, for example, would otherwise change the result.
                Locale locale = Locale.ROOT;
                return replaceAll.toLowerCase(locale);
            case 25:
                String word = (String) obj;
                Intrinsics.checkNotNullParameter(word, "word");
                // An empty word comes back unchanged, which also keeps charAt(0) from throwing.
                if (word.length() <= 0) {
                    return word;
                }
                StringBuilder sb = new StringBuilder();
                char charAt = word.charAt(0);
                // Only a lowercase first character goes through CallHelpers.toTitleCaseChar; for
                // "xY" only 'x' is converted and "Y" is appended as it is.
                sb.append(Character.isLowerCase(charAt) ? String.valueOf(Character.toTitleCase(charAt)) : String.valueOf(charAt));
                String substring = word.substring(1);
                Intrinsics.checkNotNullExpressionValue(substring, "substring(...)");
                sb.append(substring);
                return sb.toString();
            case 26:
                ((Long) obj).longValue();
                // Returns "?" for any Long value.
                return "?";
            case 27:
                ActivityDisposition activityDisposition = (ActivityDisposition) obj;
                return Unit.INSTANCE;
            case 28:
                DealStageCount dealStageCount = (DealStageCount) obj;
                Intrinsics.checkNotNullParameter(dealStageCount, "it");
                // A stage named "Won" with count 3 gives "Won: 3".
                return dealStageCount.getStageName() + ": " + dealStageCount.getCount();
            default:
                // Reached by selector 29 and every other value not handled above.
                OutboundRequestConfigResponse outboundRequestConfigResponse = (OutboundRequestConfigResponse) obj;
                return Unit.INSTANCE;
        }
    }
}
