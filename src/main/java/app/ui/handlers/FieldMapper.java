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

import ha.l_2;

import ia.j_2;

import java.util.Locale;

import qa.d_2;
import qa.e_2;
import qa.r_2;

import app.calls.util.CallHelpers;

public final class FieldMapper implements l_2 {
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
                j_2.e(text, "it");
                return qa.j_2.J0(text, '.', text);
            case 1:
                int intValue = ((Integer) obj).intValue();
                // Cases 1 and 3 are identical: both store the integer as the current progress on
                // the shared RecordingUploadState instance.
                RecordingUploadState.INSTANCE.setProgress(intValue);
                return u9.l_2.a;
            case 2:
                String timestamp = (String) obj;
                // A null timestamp gives null instead of being formatted; cases 4 and 13 behave
                // the same way.
                return timestamp != null ? CallerIdUtils.formatTimestampText(timestamp) : null;
            case 3:
                int progress = ((Integer) obj).intValue();
                RecordingUploadState.INSTANCE.setProgress(progress);
                return u9.l_2.a;
            case 4:
                String timestampText = (String) obj;
                return timestampText != null ? CallerIdUtils.formatTimestampText(timestampText) : null;
            case 5:
                j_2.e((String) obj, "it");
                return Boolean.TRUE;
            case 6:
                CallLogResponse callLogResponse = (CallLogResponse) obj;
                j_2.e(callLogResponse, "it");
                // True only when the id is above zero and j_2.a(source, "sim_calling") is false,
                // so an id of 0 is rejected whatever the source.
                return Boolean.valueOf(callLogResponse.getId() > 0 && !j_2.a(callLogResponse.getSource(), "sim_calling"));
            case 7:
                e_2 match = (e_2) obj;
                j_2.e(match, "it");
                String group = match.a.group();
                j_2.d(group, "group(...)");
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
                return Boolean.valueOf(!j_2.a(((CallLogResponse) obj).getSource(), "sim_calling"));
            case 13:
                String dateText = (String) obj;
                return dateText != null ? CallerIdUtils.formatTimestampText(dateText) : null;
            case 14:
                e_2 underscoreMatch = (e_2) obj;
                j_2.e(underscoreMatch, "m");
                // Joins values 1 and 2 of the list a() returns with an underscore, e.g. "ab" and
                // "cd" give "ab_cd"; case 16 is identical.
                return ((d_2) underscoreMatch.a()).get(1) + "_" + ((d_2) underscoreMatch.a()).get(2);
            case 15:
                String candidate = (String) obj;
                j_2.e(candidate, "it");
                // Rejects one-character candidates before the word set is consulted, e.g. "a" is
                // false by length alone.
                return Boolean.valueOf(candidate.length() >= 2 && !RecordingMatcher.RECORDING_WORDS.contains(candidate));
            case 16:
                e_2 pairMatch = (e_2) obj;
                j_2.e(pairMatch, "m");
                return ((d_2) pairMatch.a()).get(1) + "_" + ((d_2) pairMatch.a()).get(2);
            case 17:
                // Date groups 1-2-3 followed by the time, with "00" for any missing time part
                e_2 dateTimeMatch = (e_2) obj;
                j_2.e(dateTimeMatch, "m");
                // An empty value is treated like null, so values "a","b","c","7","","" give "a-b-c
                // 7:00:00"; the hour is not zero-padded.
                String hours = (String) v9.i_2.g0(4, dateTimeMatch.a());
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
                String minutes = (String) v9.i_2.g0(5, dateTimeMatch.a());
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
                String secondValue = (String) v9.i_2.g0(6, dateTimeMatch.a());
                if (secondValue != null) {
                    if (secondValue.length() <= 0) {
                        secondValue = null;
                    }
                    if (secondValue != null) {
                        seconds = secondValue;
                    }
                }
                return ((d_2) dateTimeMatch.a()).get(1) + "-" + ((d_2) dateTimeMatch.a()).get(2) + "-" + ((d_2) dateTimeMatch.a()).get(3) + " " + hours + ":" + minutes + ":" + seconds;
            case 18:
                // Date groups 3-2-1 followed by the time, with "00" for any missing time part
                e_2 dayFirstMatch = (e_2) obj;
                j_2.e(dayFirstMatch, "m");
                // With null or empty time values, "a","b","c" give "c-b-a 00:00:00".
                String dayFirstHours = (String) v9.i_2.g0(4, dayFirstMatch.a());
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
                String dayFirstMinutes = (String) v9.i_2.g0(5, dayFirstMatch.a());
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
                String dayFirstSecondValue = (String) v9.i_2.g0(6, dayFirstMatch.a());
                if (dayFirstSecondValue != null) {
                    if (dayFirstSecondValue.length() <= 0) {
                        dayFirstSecondValue = null;
                    }
                    if (dayFirstSecondValue != null) {
                        dayFirstSeconds = dayFirstSecondValue;
                    }
                }
                return ((d_2) dayFirstMatch.a()).get(3) + "-" + ((d_2) dayFirstMatch.a()).get(2) + "-" + ((d_2) dayFirstMatch.a()).get(1) + " " + dayFirstHours + ":" + dayFirstMinutes + ":" + dayFirstSeconds;
            case 19:
                e_2 firstGroupMatch = (e_2) obj;
                j_2.e(firstGroupMatch, "m");
                // Returns value 1 alone, without any joining.
                return (String) ((d_2) firstGroupMatch.a()).get(1);
            case 20:
                e_2 dateMatch = (e_2) obj;
                j_2.e(dateMatch, "m");
                // Date-only form of case 17: no time suffix is added.
                return ((d_2) dateMatch.a()).get(1) + "-" + ((d_2) dateMatch.a()).get(2) + "-" + ((d_2) dateMatch.a()).get(3);
            case 21:
                e_2 reversedDateMatch = (e_2) obj;
                j_2.e(reversedDateMatch, "m");
                // Date-only form of case 18, with values 3, 2 and 1 in that order.
                return ((d_2) reversedDateMatch.a()).get(3) + "-" + ((d_2) reversedDateMatch.a()).get(2) + "-" + ((d_2) reversedDateMatch.a()).get(1);
            case 22:
                String name = (String) obj;
                j_2.e(name, "name");
                return qa.j_2.K0(name, ".");
            case 23:
                e_2 wordMatch = (e_2) obj;
                j_2.e(wordMatch, "it");
                String matchedText = wordMatch.a.group();
                j_2.d(matchedText, "group(...)");
                return matchedText;
            case 24:
                e_2 tokenMatch = (e_2) obj;
                j_2.e(tokenMatch, "it");
                String token = tokenMatch.a.group();
                j_2.d(token, "group(...)");
                String replaceAll = r_2.d0(r_2.d0(r_2.d0(r_2.d0(token, " ", ""), "-", ""), "_", ""), ".", "");
                // Locale.ROOT keeps the lowercasing the same on every device locale; the Turkish
                // dotted and dotless i, for example, would otherwise change the result.
                Locale locale = Locale.ROOT;
                return replaceAll.toLowerCase(locale);
            case 25:
                String word = (String) obj;
                j_2.e(word, "word");
                // An empty word comes back unchanged, which also keeps charAt(0) from throwing.
                if (word.length() <= 0) {
                    return word;
                }
                StringBuilder sb = new StringBuilder();
                char charAt = word.charAt(0);
                // Only a lowercase first character goes through CallHelpers.toTitleCaseChar; for
                // "xY" only 'x' is converted and "Y" is appended as it is.
                sb.append(Character.isLowerCase(charAt) ? String.valueOf(CallHelpers.toTitleCaseChar(charAt)) : String.valueOf(charAt));
                String substring = word.substring(1);
                j_2.d(substring, "substring(...)");
                sb.append(substring);
                return sb.toString();
            case 26:
                ((Long) obj).longValue();
                // Returns "?" for any Long value.
                return "?";
            case 27:
                ActivityDisposition activityDisposition = (ActivityDisposition) obj;
                return u9.l_2.a;
            case 28:
                DealStageCount dealStageCount = (DealStageCount) obj;
                j_2.e(dealStageCount, "it");
                // A stage named "Won" with count 3 gives "Won: 3".
                return dealStageCount.getStageName() + ": " + dealStageCount.getCount();
            default:
                // Reached by selector 29 and every other value not handled above.
                OutboundRequestConfigResponse outboundRequestConfigResponse = (OutboundRequestConfigResponse) obj;
                return u9.l_2.a;
        }
    }
}
