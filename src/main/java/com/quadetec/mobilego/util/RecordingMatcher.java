/*
 * Matches one call-log entry to a recording file by reading times, phone numbers and names out of
 * file names. findRecordingMatch tries its rules in order: a call-id prefix in the name, then a
 * call_ file whose embedded time is close to the call, then a points score over
 * buildCandidateInfo's parse of every name, then two fallbacks, one on phone and time and one on
 * time alone. buildCandidateInfo draws on the shared patterns, the FORMATS table and the
 * parse*Timestamp helpers. The isValid* checks stop digit runs from being read as impossible
 * dates. All times are epoch milliseconds, and every static field is final and set once by the two
 * static blocks.
 */
package com.quadetec.mobilego.util;

import android.content.Context;
import android.util.Log;

import com.quadetec.mobilego.data.remote.models.response.CallLogResponse;

import kotlin.jvm.internal.Intrinsics;

import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;
import java.util.regex.Pattern;

import app.calllog.CallLogComparator;
import app.calllog.MultiActionLambda;
import app.ui.handlers.FieldMapper;
import app.recording.model.RecordingItem;
import kotlin.Pair;
import kotlin.Triple;
import kotlin.collections.CollectionsKt;
import kotlin.collections.SetsKt;
import kotlin.text.StringsKt;
import kotlin.collections.ArraysKt;
import kotlin.ranges.RangesKt;
import kotlin.text.CharsKt;
import kotlin.text.Regex;
import kotlin.text.MatchResult;
import kotlin.sequences.Sequence;
import kotlin.sequences.SequencesKt;

/**
 * Every member is static and the class is abstract, so callers use it through the class name
 * alone.
 */
public abstract class RecordingMatcher {

    /**
     * nameMatches skips any word of a caller name that equals one of these tokens once '-' and '_'
     * are dropped and it is lowercased, so such a word alone never counts as a name hit.
     */
    public static final Set BRAND_TOKENS = SetsKt.setOf(new String[]{"vmc", "acme", "lms"});

    /**
     * isUnknownCaller compares the whole trimmed, US-lowercased name against this set for an exact
     * match. Partial hits are left to SPAM_PHRASES.
     */
    public static final Set SPAM_LABELS = SetsKt.setOf(new String[]{
            "unknown", "spam", "private number",
            "private", "withheld", "restricted", "unavailable", "blocked",
            "stranger", "no caller id", "no callerid", "caller id withheld",
            "not saved", "unsaved", "noname", "no name",
            "harassment", "fraud", "scam", "telemarketer", "robocall"
    });

    /** Substrings that indicate a spam / non-contact caller name (lowercase). */
    public static final List SPAM_PHRASES = CollectionsKt.listOf(new String[]{
            "suspected spam", "likely spam", "spam call", "spam alert",
            "unknown caller", "private number",
            "withheld number", "no caller", "potential fraud", "potential spam",
            "spam risk", "identified as spam", "reported as spam",
            "nuisance call", "harassment call", "fraud call", "scam call",
            "suspected scam", "suspected fraud",
            "business verifier", "verified business", "verified spam",
            "risk call", "suspicious call", "blocked call"
    });

    // Leading "Call" / "Call Recording(s)" word
    public static final Regex CALL_PREFIX_PATTERN = new Regex("(?i)^call(?:\\s+recordings?)?\\s+");

    public static final Set RECORDING_WORDS = SetsKt.setOf(new String[]{"call", "recording", "recordings", "record"});

    /**
     * findRecordingMatch's second pass uses this on names tested against "call_". Group 1 holds
     * eight date digits and group 2 holds six time digits, with an optional underscore between
     * them, as in "call_42_20240105_093000". The two groups are joined with "_" and parsed as
     * yyyyMMdd_HHmmss.
     */
    public static final Regex CALL_ID_PATTERN = new Regex("call_\\d+_(\\d{8})_?(\\d{6})");

    /**
     * resolveTimestamp uses this. It is not anchored, so only the first eight-plus-six digit run
     * in the mapped name is used.
     */
    public static final Regex DATE_TIME_PATTERN = new Regex("(\\d{8})_?(\\d{6})");

    /**
     * Six date digits, then an underscore, then six time digits, as in "240105_093000". FORMATS
     * entry 0 and resolveTimestamp's second try read the groups as yyMMdd and HHmmss.
     */
    public static final Regex SHORT_DATE_TIME_PATTERN = new Regex("(\\d{6})_(\\d{6})");

    public static final Regex FILE_TIMESTAMP_PATTERN;

    /**
     * Anchored at the end of the name, so "rec_240105_093000" matches but "240105_093000_rec" does
     * not. Read by parseUnderscoreTimestamp.
     */
    public static final Regex UNDERSCORE_DATE_TIME_PATTERN = new Regex("_(\\d{6})_(\\d{6})$");

    /**
     * Requires a '+', one or more digits, a '-', then exactly twelve digits that end the name.
     * parseTwelveDigitTimestamp splits those twelve digits 6 + 6.
     */
    public static final Regex PLUS_PHONE_SUFFIX_PATTERN = new Regex("\\+\\d+-(\\d{12})$");

    /**
     * A hyphen followed by exactly ten digits that end the name. Used by parseTenDigitTimestamp
     * and isTimestampNamed.
     */
    public static final Regex TEN_DIGIT_SUFFIX_PATTERN = new Regex("-(\\d{10})$");

    /**
     * Needs whitespace, eight date digits and two hour digits written together, then "-MM-SS" at
     * the end. An example is " 2024010513-11-15".
     */
    public static final Regex SPACED_DATE_PATTERN = new Regex("\\s(\\d{8})(\\d{2})-(\\d{2})-(\\d{2})$");

    /**
     * Fourteen digits that end the name, with no separator allowed. This is the first and
     * strictest form tried by parseFourteenDigitTimestamp.
     */
    public static final Regex FOURTEEN_DIGIT_SUFFIX_PATTERN = new Regex("(\\d{14})$");

    /**
     * The same digits as FOURTEEN_DIGIT_SUFFIX_PATTERN, but an underscore may sit between the date
     * and the time. Also anchored at the end.
     */
    public static final Regex DATE_TIME_SUFFIX_PATTERN = new Regex("(\\d{8})_?(\\d{6})$");

    /**
     * Must match the whole stripped name: '+', 10 to 15 digits, then two underscore-separated
     * groups of six digits. buildCandidateInfo checks it only when hasCallPrefix holds, and a hit
     * forces the number_date strategy.
     */
    public static final Regex PLUS_PHONE_PATTERN = new Regex("^\\+(\\d{10,15})_\\d{6}_\\d{6}$");

    /**
     * The same expression as DATE_TIME_PATTERN. parseFourteenDigitTimestamp walks every match of
     * it rather than only the first.
     */
    public static final Regex DATE_TIME_ANY_PATTERN = new Regex("(\\d{8})_?(\\d{6})");

    static {
        // 66 = CASE_INSENSITIVE | UNICODE_CASE
        Pattern compile = Pattern.compile("(\\d{14})\\.[^.]+$", 66);
        Intrinsics.checkNotNullExpressionValue(compile, "compile(...)");
        FILE_TIMESTAMP_PATTERN = new Regex(compile);
    }

    /**
     * Used both to collapse runs of whitespace in nameMatches and to split a caller name into
     * words.
     */
    public static final Regex WHITESPACE_PATTERN = new Regex("\\s+");

    /**
     * Whole-word and case-insensitive. nameMatches replaces these words with a space, so they
     * cannot join the letters around them.
     */
    public static final Regex BRAND_WORD_PATTERN = new Regex("(?i)\\b(vmc|acme)\\b");

    /**
     * buildCandidateInfo collects every maximal digit run with this, then keeps the ones of 6 to
     * 15 digits that do not read as dates or times as phone candidates.
     */
    public static final Regex DIGITS_PATTERN = new Regex("\\d+");

    /**
     * A 14-digit run accepted by this is treated as a date-time, not a phone number, when phone
     * candidates are filtered.
     */
    public static final Regex YEAR_DATE_TIME_PATTERN = new Regex("(19|20)\\d{12}");

    public static final Regex FOURTEEN_DIGITS_PATTERN = new Regex("\\d{14}");

    /**
     * Either a word that starts with a letter, ends with a letter or digit, and may hold digits,
     * '_', '-', '.' or spaces in between, or a run of two or more letters. Single letters never
     * qualify on their own.
     */
    public static final Regex NAME_PATTERN = new Regex("[a-zA-Z][a-zA-Z0-9_\\-. ]*[a-zA-Z0-9]|[a-zA-Z]{2,}");

    /**
     * Splits the stripped name into tokens for the strategy labels. Because '_' is a separator,
     * "call_123" yields "call" and "123".
     */
    public static final Regex SEPARATOR_PATTERN = new Regex("[_\\s\\-\\.]+");

    /**
     * Seven regex-and-format pairs that buildCandidateInfo scans in order. Every match of every
     * regex is parsed, so one name can yield several candidate times.
     */
    public static final List FORMATS;

    static {
        // The specs run from most to least specific: date-times first, then dates alone.
        // Candidates from earlier specs therefore come first in buildCandidateInfo's dateTimes
        // list.
        DateTimeFormatSpec[] specs = new DateTimeFormatSpec[7];
        // The separator between date and time may be '_', whitespace, '-', or nothing, so
        // "20240105-093000" and "20240105093000" both match.
        Regex compactDateTime = new Regex("(\\d{8})[_\\s\\-]?(\\d{6})");
        // The time groups and their separators are optional, so a bare "2024-01-05" also matches.
        // The date separators may be '-', '_' or '/'.
        Regex isoDateTime = new Regex("(\\d{4})[-_/](\\d{2})[-_/](\\d{2})[T\\s_]?(\\d{2})?[-_:]?(\\d{2})?[-_:]?(\\d{2})?");
        Regex dayFirstDateTime = new Regex("(\\d{2})[-_/](\\d{2})[-_/](\\d{4})[T\\s_]?(\\d{2})?[-_:]?(\\d{2})?[-_:]?(\\d{2})?");
        // Matches any eight digits. parseDate uses a SimpleDateFormat whose default leniency is
        // not changed, so a digit run that is not a real date can still produce a time here.
        Regex compactDate = new Regex("(\\d{8})");
        Regex isoDate = new Regex("(\\d{4})[-_/](\\d{2})[-_/](\\d{2})");
        Regex dayFirstDate = new Regex("(\\d{2})[-_/](\\d{2})[-_/](\\d{4})");
        // Each spec's third argument is what buildCandidateInfo calls as inputGetter on a match.
        // Its result is parsed with the spec's formatName.
        FieldMapper shortDateTimeInput = new FieldMapper(14);
        specs[0] = new DateTimeFormatSpec(SHORT_DATE_TIME_PATTERN, "yyMMdd_HHmmss", shortDateTimeInput);
        FieldMapper compactDateTimeInput = new FieldMapper(16);
        specs[1] = new DateTimeFormatSpec(compactDateTime, "yyyyMMdd_HHmmss", compactDateTimeInput);
        FieldMapper isoDateTimeInput = new FieldMapper(17);
        specs[2] = new DateTimeFormatSpec(isoDateTime, "yyyy-MM-dd HH:mm:ss", isoDateTimeInput);
        FieldMapper dayFirstDateTimeInput = new FieldMapper(18);
        specs[3] = new DateTimeFormatSpec(dayFirstDateTime, "dd-MM-yyyy HH:mm:ss", dayFirstDateTimeInput);
        FieldMapper compactDateInput = new FieldMapper(19);
        specs[4] = new DateTimeFormatSpec(compactDate, "yyyyMMdd", compactDateInput);
        FieldMapper isoDateInput = new FieldMapper(20);
        specs[5] = new DateTimeFormatSpec(isoDate, "yyyy-MM-dd", isoDateInput);
        FieldMapper dayFirstDateInput = new FieldMapper(21);
        specs[6] = new DateTimeFormatSpec(dayFirstDate, "dd-MM-yyyy", dayFirstDateInput);
        FORMATS = CollectionsKt.listOf(specs);
    }

    /**
     * Tries five name forms in a fixed order and returns the first that parses. The order is the
     * underscore suffix, the +code-twelve-digit suffix, the hyphen ten-digit suffix, the spaced
     * suffix, and the fourteen-digit forms. A name ending "-2401050930" passes the first two, then
     * parseTenDigitTimestamp reads it as yyMMddHHmm, 09:30 local time.
     */
    public static long timestampFromFileName(long fallbackMs, String fileName) {
        Intrinsics.checkNotNullParameter(fileName, "fileName");
        String baseName = StringsKt.substringBeforeLast(fileName, ".", fileName);

        // The name is read first. Only when none of the five parsers succeeds does the caller's
        // fallback time count.
        Long underscoreMs = parseUnderscoreTimestamp(baseName);
        if (underscoreMs != null) {
            return underscoreMs.longValue();
        }

        Long twelveMs = parseTwelveDigitTimestamp(baseName);
        if (twelveMs != null) {
            return twelveMs.longValue();
        }

        Long tenMs = parseTenDigitTimestamp(baseName);
        if (tenMs != null) {
            return tenMs.longValue();
        }

        Long spacedMs = parseSpacedTimestamp(baseName);
        if (spacedMs != null) {
            return spacedMs.longValue();
        }

        Long fourteenMs = parseFourteenDigitTimestamp(baseName);
        if (fourteenMs != null) {
            return fourteenMs.longValue();
        }

        // A non-positive fallback is turned into null, so a zero or negative lastModified makes
        // the method return 0 rather than that value.
        Long fallback = fallbackMs;
        if (fallbackMs <= 0L) {
            fallback = null;
        }
        if (fallback != null) {
            return fallback;
        }
        return 0L;
    }

    /**
     * Returns the best-known timestamp (epoch millis) for a recording: the date/time embedded
     * in its filename, else its last-modified time when positive, else 0.
     */
    public static long itemTimestamp(RecordingItem item) {
        Intrinsics.checkNotNullParameter(item, "item");
        String name = item.name;
        return timestampFromFileName(item.lastModified, name);
    }

    /**
     * For SIM calls, ids at or above 1_000_000_000 are offset; this returns the id without
     * the offset. Other calls keep their id.
     */
    public static long effectiveCallId(CallLogResponse call) {
        Intrinsics.checkNotNullParameter(call, "call");
        if (!isSimCall(call)) {
            return call.getId();
        }
        // As an example, an id of 1000000042 on a SIM call yields 42. A SIM call with an id of 999
        // stays 999.
        if (call.getId() >= 1000000000L) {
            return call.getId() - 1000000000L;
        }
        return call.getId();
    }

    /**
     * Removes CALL_PREFIX_PATTERN's match through d, then keeps the text from the first character
     * for which CharsKt.isWhitespace is false.
     */
    public static String stripCallPrefix(String text) {
        String replaced = CALL_PREFIX_PATTERN.replace(text, "");
        // Starts as "", so an empty text, or one where every character passes J, returns "".
        CharSequence trimmed = "";
        int length = replaced.length();
        for (int i = 0; i < length; i++) {
            if (!CharsKt.isWhitespace(replaced.charAt(i))) {
                trimmed = replaced.subSequence(i, replaced.length());
                break;
            }
        }
        return trimmed.toString();
    }

    /**
     * Minimum difference between a file timestamp and the call's start or end time, trying the
     * file time as-is and shifted by +/- 5h30m (IST vs UTC). Long.MAX_VALUE when unknown.
     */
    public static long minTimeDiffToCall(long fileTimeMs, CallLogResponse response) {
        long best = Long.MAX_VALUE;
        if (fileTimeMs > 0L) {
            String startedAt = response.getStartedAt();
            // startedAt is used when present, otherwise createdAt. If neither parses, the method
            // keeps best at Long.MAX_VALUE.
            Long startMs = CallerIdUtils.parseEpochMillis(startedAt == null ? response.getCreatedAt() : startedAt);
            if (startMs != null) {
                long start = startMs;
                Integer duration = response.getDuration();
                int durationSec;
                if (duration != null) {
                    durationSec = duration;
                } else {
                    durationSec = 0;
                }
                // A negative duration is clamped to 0, so end equals start. For a start of
                // 10:00:00 and a duration of 90, end is 10:01:30, and a file time of 10:01:40
                // gives 10000 ms against the end.
                long end = (durationSec < 0 ? 0 : durationSec) * 1000L + start;
                // Each shifted file time is compared with both ends of the call, and only the
                // smallest gap survives. A file time off by exactly one shift still yields 0.
                long[] offsets = {0L, 19800000L, -19800000L};
                for (int i = 0; i < 3; i++) {
                    long shifted = offsets[i] + fileTimeMs;
                    long diff = Math.min(Math.abs(shifted - start), Math.abs(shifted - end));
                    if (diff < best) {
                        best = diff;
                    }
                }
            }
        }
        return best;
    }

    /** Trailing `-YYMMDDHHMM` suffix. */
    public static Long parseTenDigitTimestamp(String baseName) {
        MatchResult match = TEN_DIGIT_SUFFIX_PATTERN.find(baseName, 0);
        if (match != null) {
            String digits = (String) ((List) match.getGroupValues()).get(1);
            // The ranges are checked before parsing because parseDate's formatter is lenient and
            // would roll an out-of-range month or minute into another date. "2401050930" passes as
            // month 01, day 05, 09:30.
            if (isValidShortDateTime(digits)) {
                return parseDate("yyMMddHHmm", digits);
            }
        }
        return null;
    }

    /** Trailing `+<code>-YYMMDDHHMMSS` suffix. */
    public static Long parseTwelveDigitTimestamp(String baseName) {
        MatchResult match = PLUS_PHONE_SUFFIX_PATTERN.find(baseName, 0);
        if (match != null) {
            String blob = (String) ((List) match.getGroupValues()).get(1);
            // From the twelve digits "240105093000", the date block is "240105" and the time block
            // is "093000". Joined with a space, they match "yyMMdd HHmmss".
            String dateBlock = blob.substring(0, 6);
            Intrinsics.checkNotNullExpressionValue(dateBlock, "substring(...)");
            String timeBlock = blob.substring(6, 12);
            Intrinsics.checkNotNullExpressionValue(timeBlock, "substring(...)");
            // isValidMonthDay ignores the two year digits, so any yy is accepted as long as the
            // month and day are in range.
            if (isValidMonthDay(dateBlock) && isValidTime(timeBlock)) {
                return parseDate("yyMMdd HHmmss", dateBlock + " " + timeBlock);
            }
        }
        return null;
    }

    /**
     * YYYYMMDDHHMMSS at the end of the name, else YYYYMMDD[_]HHMMSS at the end,
     * else the last valid YYYYMMDD[_]HHMMSS anywhere in the name.
     */
    public static Long parseFourteenDigitTimestamp(String baseName) {
        // Stage one: exactly fourteen digits at the end, with the year limited by isValidDate to
        // 1990 through 2038. "rec20240105093000" parses here.
        MatchResult match = FOURTEEN_DIGIT_SUFFIX_PATTERN.find(baseName, 0);
        if (match != null) {
            String blob = (String) ((List) match.getGroupValues()).get(1);
            String datePart = blob.substring(0, 8);
            Intrinsics.checkNotNullExpressionValue(datePart, "substring(...)");
            String timePart = blob.substring(8, 14);
            Intrinsics.checkNotNullExpressionValue(timePart, "substring(...)");
            if (isValidDate(datePart) && isValidTime(timePart)) {
                Number parsed = parseDate("yyyyMMddHHmmss", blob);
                if (parsed != null) {
                    return parsed.longValue();
                }
            }
        }

        // Stage two allows an underscore, so "rec_20240105_093000" parses here after failing stage
        // one.
        MatchResult suffixMatch = DATE_TIME_SUFFIX_PATTERN.find(baseName, 0);
        if (suffixMatch != null) {
            String datePart = (String) ((List) suffixMatch.getGroupValues()).get(1);
            String timePart = (String) ((List) suffixMatch.getGroupValues()).get(2);
            if (isValidDate(datePart) && isValidTime(timePart)) {
                Number parsed = parseDate("yyyyMMdd_HHmmss", datePart + "_" + timePart);
                if (parsed != null) {
                    return parsed.longValue();
                }
            }
        }

        // Stage three scans every eight-plus-six digit match anywhere in the name. Each valid one
        // overwrites last, so the last valid match wins, and null is returned when none is valid.
        Sequence allMatches = DATE_TIME_ANY_PATTERN.findAll(baseName, 0);
        Iterator matchIterator = allMatches.iterator();
        Long last = null;
        while (matchIterator.hasNext()) {
            MatchResult next = (MatchResult) matchIterator.next();
            String datePart = (String) ((List) next.getGroupValues()).get(1);
            String timePart = (String) ((List) next.getGroupValues()).get(2);
            if (isValidDate(datePart) && isValidTime(timePart)) {
                Number parsed = parseDate("yyyyMMdd_HHmmss", datePart + "_" + timePart);
                if (parsed != null) {
                    last = parsed.longValue();
                }
            }
        }
        return last;
    }

    /** Trailing `_YYMMDD_HHMMSS` suffix. */
    public static Long parseUnderscoreTimestamp(String baseName) {
        // "rec_240105_093000" gives the date block "240105" and the time block "093000", parsed as
        // "240105 093000". This is the first form timestampFromFileName tries.
        MatchResult match = UNDERSCORE_DATE_TIME_PATTERN.find(baseName, 0);
        if (match != null) {
            String dateBlock = (String) ((List) match.getGroupValues()).get(1);
            String timeBlock = (String) ((List) match.getGroupValues()).get(2);
            if (isValidMonthDay(dateBlock) && isValidTime(timeBlock)) {
                return parseDate("yyMMdd HHmmss", dateBlock + " " + timeBlock);
            }
        }
        return null;
    }

    /**
     * Trailing ` YYYYMMDDHH-MM-SS` suffix, e.g. `09887060530 20250724 13-11-15`
     * once the space-separated parts run together.
     */
    public static Long parseSpacedTimestamp(String baseName) {
        MatchResult match = SPACED_DATE_PATTERN.find(baseName, 0);
        if (match != null) {
            String datePart = (String) ((List) match.getGroupValues()).get(1);
            String hours = (String) ((List) match.getGroupValues()).get(2);
            String minutes = (String) ((List) match.getGroupValues()).get(3);
            String seconds = (String) ((List) match.getGroupValues()).get(4);
            if (isValidDate(datePart)) {
                // The three two-digit parts are joined into one HHmmss block. "13", "11" and "15"
                // become "131115" so that isValidTime can check them together.
                String joinedTime = hours + minutes + seconds;
                if (isValidTime(joinedTime)) {
                    return parseDate("yyyyMMdd_HHmmss", datePart + "_" + joinedTime);
                }
            }
        }
        return null;
    }

    /**
     * Returns the recording that best matches the call, along with a score breakdown and the kind
     * of rule that chose it. The result is null when items is empty, when the call has no
     * parseable start time after the id-prefix and call_ passes, when no rule finds a candidate,
     * or when any exception is thrown, since exceptions are logged rather than rethrown. A null
     * call fails before the try block.
     */
    public static RecordingMatchResult findRecordingMatch(Context context, List items, String hint,
                                                      CallLogResponse call) {
        Intrinsics.checkNotNullParameter(call, "call");
        try {
            if (!items.isEmpty()) {
                // Created once and shared by every resolveTimestamp and bestTimeScore call below.
                FieldMapper nameMapper = new FieldMapper(22);
                String phoneDigits = digitsOnly(call.getPhoneNumber());
                String contactName = call.getContactName();
                String trimmedContactName;
                if (contactName == null || (trimmedContactName = StringsKt.trim(contactName).toString()) == null
                        || StringsKt.isBlank(trimmedContactName)) {
                    trimmedContactName = null;
                }
                String callLogCachedName = call.getCallLogCachedName();
                String cachedName;
                if (callLogCachedName == null || (cachedName = StringsKt.trim(callLogCachedName).toString()) == null
                        || StringsKt.isBlank(cachedName)) {
                    cachedName = null;
                }
                String lookedUpName;
                // The caller-id lookup runs only with a context. Any exception from it only clears
                // lookedUpName, so a failed lookup never stops matching.
                if (context != null) {
                    try {
                        String found = CallerIdUtils.lookupCallerName(context, call.getPhoneNumber());
                        if (found != null) {
                            lookedUpName = StringsKt.trim(found).toString();
                            if (lookedUpName == null || StringsKt.isBlank(lookedUpName)) {
                                lookedUpName = null;
                            }
                        } else {
                            lookedUpName = null;
                        }
                    } catch (Exception e) {
                        lookedUpName = null;
                    }
                } else {
                    lookedUpName = null;
                }
                // The three names are gathered in this order: cached name, looked-up name, contact
                // name. isUnknownCaller treats a null entry as unknown.
                List names = CollectionsKt.distinct(ArraysKt.filterNotNull(new String[]{cachedName, lookedUpName, trimmedContactName}));

                // True when there is no name, or every name is only a spam/unknown label
                boolean onlyLabels = true;
                for (Object name : names) {
                    if (!isUnknownCaller((String) name)) {
                        onlyLabels = false;
                        break;
                    }
                }
                // Holds only the names that are not spam or unknown labels. When onlyLabels is
                // true it is empty, and nameMatches is not consulted.
                ArrayList goodNames = new ArrayList<>();
                for (Object name : names) {
                    if (!isUnknownCaller((String) name)) {
                        goodNames.add(name);
                    }
                }

                // startedAt is used unless t0 rejects it, then createdAt.
                // CallerIdUtils.parseEpochMillis is tried first, and parseTimestamp on the raw
                // field only when that yields nothing.
                String startedAt = call.getStartedAt();
                if (startedAt != null && StringsKt.isBlank(startedAt)) {
                    startedAt = null;
                }
                if (startedAt == null) {
                    startedAt = call.getCreatedAt();
                    if (StringsKt.isBlank(startedAt)) {
                        startedAt = null;
                    }
                }
                Long callStartMs;
                if (startedAt == null || (callStartMs = CallerIdUtils.parseEpochMillis(startedAt)) == null) {
                    String rawStart = call.getStartedAt();
                    callStartMs = parseTimestamp(rawStart == null ? call.getCreatedAt() : rawStart);
                }
                Integer duration = call.getDuration();
                int durationSec = RangesKt.coerceAtLeast(duration != null ? duration.intValue() : 0, 0);
                Long callEndMs;
                // callEndMs stays null when the start is unknown. Later steps then compare only
                // against the start.
                if (callStartMs != null) {
                    callEndMs = durationSec * 1000L + callStartMs;
                } else {
                    callEndMs = null;
                }
                // effectiveCallId already returns getId for non-SIM calls, so this equals the raw
                // id except for offset SIM ids.
                long effectiveId = isSimCall(call) ? effectiveCallId(call) : call.getId();
                boolean negativeId = call.getId() < 0L;
                long apiId = call.getId();
                boolean sim = isSimCall(call);
                Log.d("CallRecordingMatch", "findRecordingItem: hint=" + hint + " apiId=" + apiId + " effectiveId="
                        + effectiveId + " sim=" + sim + " time=" + callStartMs + " phone="
                        + StringsKt.take(phoneDigits, 6) + "***");

                RecordingItem idMatch = null;
                Iterator itemIterator = items.iterator();
                while (itemIterator.hasNext()) {
                    RecordingItem candidate = (RecordingItem) itemIterator.next();
                    // The id pass runs only for a non-zero id. For a SIM id of 1000000042, names
                    // are tested against "call_42_" and "call_1000000042_". A negative id also
                    // tries its absolute value. The first item in list order that passes wins with
                    // a fixed score of 100.
                    if (call.getId() != 0L
                            && (StringsKt.startsWith(candidate.getName(), "call_" + effectiveId + "_", false)
                            || StringsKt.startsWith(candidate.getName(), "call_" + call.getId() + "_", false)
                            || (negativeId && StringsKt.startsWith(candidate.getName(), "call_" + -call.getId() + "_", false)))) {
                        idMatch = candidate;
                        break;
                    }
                }
                if (idMatch != null) {
                    Log.d("CallRecordingMatch", "matched by call id prefix: " + idMatch.getName());
                    return new RecordingMatchResult(idMatch,
                            new RecordingOemMatchDetails(100, 0, 0, 0, CallIdType.CALL_ID_PREFIX, hint));
                }

                // Second pass, only when the start is known. It takes names tested against
                // "call_", reads the time from CALL_ID_PATTERN or else lastModified, and keeps
                // items within 300 seconds of the call's start or end.
                if (callStartMs != null) {
                    long callEnd = callEndMs != null ? callEndMs : callStartMs;
                    ArrayList timedCallFiles = new ArrayList<>();
                    for (RecordingItem item : (List<RecordingItem>) items) {
                        Pair pair = null;
                        if (StringsKt.startsWith(item.getName(), "call_", false)) {
                            MatchResult match = CALL_ID_PATTERN.find(item.getName(), 0);
                            Long embeddedMs = null;
                            if (match != null) {
                                Object datePart = ((List) match.getGroupValues()).get(1);
                                Object timePart = ((List) match.getGroupValues()).get(2);
                                embeddedMs = parseDate("yyyyMMdd_HHmmss", datePart + "_" + timePart);
                            }
                            long fileMs = embeddedMs != null ? embeddedMs : item.lastModified;
                            if (fileMs > 0L) {
                                // The gap is measured to the nearer end of the call and cut to
                                // whole seconds by integer division, so 2999 ms counts as 2 s. No
                                // time-zone shift is tried here, unlike minCallDiff.
                                long diffSec = Math.min(Math.abs(fileMs - callStartMs.longValue()),
                                        Math.abs(fileMs - callEnd)) / 1000;
                                if (diffSec <= 300L) {
                                    pair = new Pair(item, Long.valueOf(diffSec));
                                }
                            }
                        }
                        if (pair != null) {
                            timedCallFiles.add(pair);
                        }
                    }
                    // Picks the smallest gap. Only a strictly smaller gap replaces the current
                    // choice, so on a tie the earlier item in the list stays.
                    Pair closest = null;
                    Iterator pairIterator = timedCallFiles.iterator();
                    if (pairIterator.hasNext()) {
                        closest = (Pair) pairIterator.next();
                        long closestDiff = ((Number) closest.getSecond()).longValue();
                        while (pairIterator.hasNext()) {
                            Pair next = (Pair) pairIterator.next();
                            long nextDiff = ((Number) next.getSecond()).longValue();
                            if (closestDiff > nextDiff) {
                                closest = next;
                                closestDiff = nextDiff;
                            }
                        }
                    }
                    if (closest != null) {
                        RecordingItem matched = (RecordingItem) closest.getFirst();
                        long diffSec = ((Number) closest.getSecond()).longValue();
                        int timePoints;
                        // A gap of 3 s, for example, gives 30 time points, and 40 is added before
                        // the total is passed on.
                        if (diffSec <= 2L) {
                            timePoints = 50;
                        } else if (diffSec <= 5L) {
                            timePoints = 30;
                        } else {
                            timePoints = 15;
                        }
                        Log.d("CallRecordingMatch", "matched call_* by timestamp: " + matched.getName() + " diffSec="
                                + diffSec + " timeScore=" + timePoints);
                        return new RecordingMatchResult(matched, new RecordingOemMatchDetails(
                                timePoints + 40, timePoints, 0, 0, CallIdType.CALL_INTERNAL_TIMESTAMP, hint));
                    }
                }
                // Reached only when the first two passes found nothing. Without a start time none
                // of the later scoring can run.
                if (callStartMs == null) {
                    return null;
                }

                // Scored pass: every item is parsed and given time, number and name points, and
                // the results are filtered and ranked below.
                ArrayList scored = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(items, 10));
                for (RecordingItem item : (List<RecordingItem>) items) {
                    ParsedRecordingFilename parsed = buildCandidateInfo(item.getName(), hint);
                    Long resolved = resolveTimestamp(nameMapper, item, parsed);
                    long fileMs = resolved != null ? resolved : item.lastModified;
                    // timePoints uses the best of all times found in the name, while diffMs below
                    // uses only the single resolved time. The two can disagree.
                    int timePoints = bestTimeScore(nameMapper, callStartMs, callEndMs, item, parsed);
                    int numberPoints = numberMatches(phoneDigits, parsed) ? 30 : 0;
                    int namePoints = nameMatches(onlyLabels, goodNames, parsed) ? 30 : 0;
                    long diffMs = minCallDiff(callStartMs, callEndMs, fileMs);
                    boolean hasEmbeddedTime = parsed.primaryDateTimeMs != null || !parsed.dateTimeCandidatesMs.isEmpty();
                    boolean timestampNamed = isTimestampNamed(item.getName());
                    // A name hit only counts when the times are close enough
                    int effectiveNamePoints;
                    // Name points are kept when the name is timestamp-named, has no number hit and
                    // is within 300000 ms. They are also kept when it is within 180000 ms and
                    // either within 120000 ms or has a number hit. For example, with no number hit
                    // and a gap of 150000 ms, a non-timestamp name loses its 30 name points.
                    if (namePoints <= 0 || (!timestampNamed || numberPoints != 0 || diffMs > 300000L)
                            && (diffMs > 120000L && numberPoints == 0 || diffMs > 180000L)) {
                        effectiveNamePoints = 0;
                    } else {
                        effectiveNamePoints = namePoints;
                    }
                    int total = timePoints + numberPoints + effectiveNamePoints;
                    // With no usable caller name, a candidate that has only time points, a time in
                    // its name, and a gap of at most 120000 ms gets its total passed through
                    // RangesKt.coerceAtLeast with 45, the same value as the qualifying bar below.
                    if (onlyLabels && numberPoints == 0 && effectiveNamePoints == 0 && hasEmbeddedTime
                            && diffMs <= 120000L && timePoints > 0) {
                        total = RangesKt.coerceAtLeast(total, 45);
                    }
                    // Raw name points and effective name points are kept apart. The strong filter
                    // below reads the raw value, while the result reports the effective one.
                    scored.add(new ScoredRecordingCandidate(item, total, fileMs, timePoints, numberPoints, namePoints,
                            effectiveNamePoints, diffMs, hasEmbeddedTime));
                }

                ArrayList qualified = new ArrayList<>();
                for (Object candidate : scored) {
                    // 45 is the bar. For example, 15 time plus 30 number points qualifies, 50 time
                    // points alone qualifies, and 30 time points alone does not.
                    if (((ScoredRecordingCandidate) candidate).total >= 45) {
                        qualified.add(candidate);
                    }
                }
                ArrayList shortlist;
                // With no usable name, a qualified candidate must be within 120000 ms and have
                // either a number hit or its embedded-time flag.
                if (onlyLabels) {
                    shortlist = new ArrayList<>();
                    for (Object candidate : qualified) {
                        ScoredRecordingCandidate scoredCandidate = (ScoredRecordingCandidate) candidate;
                        if (scoredCandidate.timeDiffMs <= 120000L
                                && (scoredCandidate.numSc > 0 || scoredCandidate.getHasEmbeddedOemTime())) {
                            shortlist.add(candidate);
                        }
                    }
                } else {
                    ArrayList strong = new ArrayList<>();
                    for (Object candidate : qualified) {
                        ScoredRecordingCandidate scoredCandidate = (ScoredRecordingCandidate) candidate;
                        // Otherwise a candidate counts as strong with any number or raw name hit,
                        // or with at least 30 time points. If none is strong, every qualified
                        // candidate stays in the running.
                        if (scoredCandidate.numSc + scoredCandidate.nameSc > 0 || scoredCandidate.timeSc >= 30) {
                            strong.add(candidate);
                        }
                    }
                    shortlist = !strong.isEmpty() ? strong : qualified;
                }

                long callStart = callStartMs;
                // With no usable name and several candidates left, a single candidate within
                // 120000 ms wins outright without the ordering below.
                if (onlyLabels && shortlist.size() > 1) {
                    ArrayList close = new ArrayList<>();
                    for (Object candidate : shortlist) {
                        if (((ScoredRecordingCandidate) candidate).timeDiffMs <= 120000L) {
                            close.add(candidate);
                        }
                    }
                    if (close.size() == 1) {
                        ScoredRecordingCandidate only = (ScoredRecordingCandidate) CollectionsKt.first(close);
                        Log.d("CallRecordingMatch", "matched by time-primary (unknown/spam label): "
                                + only.item.getName() + " diffMs=" + only.timeDiffMs);
                        return new RecordingMatchResult(only.item, new RecordingOemMatchDetails(only.total,
                                only.timeSc, only.numSc, only.effNameSc, CallIdType.OEM_SCORED, hint));
                    }
                }

                SortComparator baseOrder = new SortComparator(0);
                app.injection.SortComparator firstOrder = new app.injection.SortComparator(8, baseOrder);
                app.injection.SortComparator secondOrder = new app.injection.SortComparator(9, firstOrder);
                app.injection.SortComparator thirdOrder = new app.injection.SortComparator(10, secondOrder);
                app.injection.SortComparator fourthOrder = new app.injection.SortComparator(11, thirdOrder);
                CallLogComparator byCallDiff = new CallLogComparator(3, callStart, fourthOrder);
                // best comes from the shortlist through a nested comparator chain that includes
                // CallDiffComparator with the call start. When best is null, matching moves on to
                // the fallbacks.
                ScoredRecordingCandidate best = (ScoredRecordingCandidate) CollectionsKt.firstOrNull(CollectionsKt.sortedWith(shortlist, new app.injection.SortComparator(6, byCallDiff)));
                if (best != null) {
                    Log.d("CallRecordingMatch", "matched by score: " + best.item.getName() + " total=" + best.total
                            + " T=" + best.timeSc + " N=" + best.numSc + " Name=" + best.nameSc);
                    return new RecordingMatchResult(best.item, new RecordingOemMatchDetails(best.total, best.timeSc,
                            best.numSc, best.effNameSc, CallIdType.OEM_SCORED, hint));
                }

                // Fallback one: any item with a number hit and a positive time within 1200000 ms
                // of the call, regardless of score.
                ArrayList phoneTimeMatches = new ArrayList<>();
                for (RecordingItem item : (List<RecordingItem>) items) {
                    ParsedRecordingFilename parsed = buildCandidateInfo(item.getName(), hint);
                    Long resolved = resolveTimestamp(nameMapper, item, parsed);
                    long fileMs = resolved != null ? resolved : item.lastModified;
                    Triple triple = null;
                    long diffMs;
                    if (fileMs > 0L && numberMatches(phoneDigits, parsed)
                            && (diffMs = minCallDiff(callStartMs, callEndMs, fileMs)) <= 1200000L) {
                        triple = new Triple(item, Long.valueOf(diffMs), Long.valueOf(fileMs));
                    }
                    if (triple != null) {
                        phoneTimeMatches.add(triple);
                    }
                }
                CallComparator byPhoneDiff = new CallComparator(new SortComparator(1), callStartMs, 0);
                Triple phoneMatch = (Triple) CollectionsKt.firstOrNull(CollectionsKt.sortedWith(phoneTimeMatches, new app.injection.SortComparator(12, byPhoneDiff)));
                if (phoneMatch != null) {
                    RecordingItem matched = (RecordingItem) phoneMatch.getFirst();
                    long diffMs = ((Number) phoneMatch.getSecond()).longValue();
                    // The time points are recomputed with timeScore, which gives 0 beyond 300 s. A
                    // match 10 minutes off therefore feeds only the 30 number points into RangesKt.coerceAtLeast
                    // with 45.
                    int timePoints = timeScore(callStartMs, callEndMs, ((Number) phoneMatch.getThird()).longValue());
                    int total = RangesKt.coerceAtLeast(timePoints + 30, 45);
                    Log.d("CallRecordingMatch", "matched by fallback phone+time: " + matched.getName() + " diffSec="
                            + diffMs / 1000 + " total=" + total + " T=" + timePoints);
                    return new RecordingMatchResult(matched, new RecordingOemMatchDetails(total, timePoints, 30, 0,
                            CallIdType.OEM_FALLBACK_PHONE_TIME, hint));
                }

                // Fallback two, only with no usable name: items whose name holds a time, with no
                // number hit, and a resolved positive time within 120000 ms. Number hits were
                // already covered by fallback one.
                if (onlyLabels) {
                    ArrayList nameOnlyMatches = new ArrayList<>();
                    for (RecordingItem item : (List<RecordingItem>) items) {
                        ParsedRecordingFilename parsed = buildCandidateInfo(item.getName(), hint);
                        Triple triple = null;
                        Long resolved;
                        long fileMs;
                        long diffMs;
                        if ((parsed.primaryDateTimeMs != null || !parsed.dateTimeCandidatesMs.isEmpty())
                                && !numberMatches(phoneDigits, parsed)
                                && (resolved = resolveTimestamp(nameMapper, item, parsed)) != null
                                && (fileMs = resolved) > 0L
                                && (diffMs = minCallDiff(callStartMs, callEndMs, fileMs)) <= 120000L) {
                            triple = new Triple(item, Long.valueOf(diffMs), resolved);
                        }
                        if (triple != null) {
                            nameOnlyMatches.add(triple);
                        }
                    }
                    CallComparator byNameOnlyDiff = new CallComparator(new SortComparator(2), callStartMs, 1);
                    Triple nameOnlyMatch = (Triple) CollectionsKt.firstOrNull(CollectionsKt.sortedWith(nameOnlyMatches, new app.injection.SortComparator(7, byNameOnlyDiff)));
                    if (nameOnlyMatch != null) {
                        RecordingItem matched = (RecordingItem) nameOnlyMatch.getFirst();
                        long diffMs = ((Number) nameOnlyMatch.getSecond()).longValue();
                        // The time points pass through RangesKt.coerceAtLeast with 15, and the total passes
                        // through RangesKt.coerceAtLeast with 45. No number or name points are reported.
                        int timePoints = RangesKt.coerceAtLeast(timeScore(callStartMs, callEndMs, ((Number) nameOnlyMatch.getThird()).longValue()), 15);
                        int total = RangesKt.coerceAtLeast(timePoints, 45);
                        Log.d("CallRecordingMatch", "matched by fallback name-only OEM time: " + matched.getName()
                                + " diffSec=" + diffMs / 1000 + " total=" + total + " T=" + timePoints);
                        return new RecordingMatchResult(matched, new RecordingOemMatchDetails(total, timePoints, 0, 0,
                                CallIdType.OEM_SCORED, hint));
                    }
                }
                return null;
            }
        } catch (Exception e) {
            Log.e("CallRecordingMatch", "findRecordingMatchResult error", e);
        }
        return null;
    }

    /**
     * Minimum difference between a file time (as-is and shifted by +/- 5h30m) and the call's
     * start or end time.
     */
    public static final long minCallDiff(Long callStartMs, Long callEndMs, long fileMs) {
        // A non-positive file time returns Long.MAX_VALUE, which timeScore and the 120000 ms and
        // 300000 ms limits in findRecordingMatch all treat as no match.
        if (fileMs <= 0L) {
            return Long.MAX_VALUE;
        }
        long[] offsets = {0L, 19800000L, -19800000L};
        long best = Long.MAX_VALUE;
        for (int i = 0; i < 3; i++) {
            long shifted = offsets[i] + fileMs;
            // Without an end time, only the start is compared. For example, a file time exactly
            // 19800000 ms before the start gives 0 through the positive shift.
            long diff = Math.min(Math.abs(shifted - callStartMs.longValue()),
                    callEndMs != null ? Math.abs(shifted - callEndMs.longValue()) : Long.MAX_VALUE);
            if (diff < best) {
                best = diff;
            }
        }
        return best;
    }

    /**
     * Best time score across the resolved timestamp and every filename-derived timestamp.
     */
    public static final int bestTimeScore(FieldMapper nameMapper, Long callStartMs, Long callEndMs,
                                          RecordingItem item, ParsedRecordingFilename parsed) {
        // The resolved time falls back to lastModified. Each time candidate from the name can then
        // only raise the score, never lower it.
        Long resolved = resolveTimestamp(nameMapper, item, parsed);
        int best = timeScore(callStartMs, callEndMs, resolved != null ? resolved.longValue() : item.lastModified);
        for (Object candidate : parsed.dateTimeCandidatesMs) {
            int score = timeScore(callStartMs, callEndMs, ((Number) candidate).longValue());
            if (score > best) {
                best = score;
            }
        }
        return best;
    }

    /**
     * Name match: the good caller names (whole or word by word) against the filename text
     * and the name candidates parsed from it.
     */
    public static final boolean nameMatches(boolean onlyLabels, ArrayList goodNames, ParsedRecordingFilename parsed) {
        // With no usable caller name this always returns false, which keeps spam labels from
        // earning name points.
        if (!onlyLabels) {
            // Two texts are searched: the lowercased stripped name, and a copy with the call
            // prefix removed, brand words replaced by spaces, and whitespace collapsed.
            String[] texts = new String[2];
            String rawLower = texts[0] = parsed.rawLower;
            List nameCandidates = parsed.nameCandidates;
            String stripped = stripCallPrefix(rawLower);
            String withoutBrand = BRAND_WORD_PATTERN.replace(stripped, " ");
            texts[1] = StringsKt.trim(WHITESPACE_PATTERN.replace(withoutBrand, " ")).toString();
            List haystacks = CollectionsKt.distinct(CollectionsKt.listOf(texts));
            for (Object goodName : goodNames) {
                String name = (String) goodName;
                // Names shorter than two characters are skipped, so a one-letter name never
                // matches.
                if (name.length() < 2) {
                    continue;
                }
                // The name and each text go through the same d0 chain with ' ', '-' and '_' and
                // are lowercased with Locale.ROOT, so both sides are compared in the same shape.
                String compactName = StringsKt.replace(StringsKt.replace(StringsKt.replace(name, " ", "", false), "-", "", false), "_", "", false)
                        .toLowerCase(Locale.ROOT);
                Intrinsics.checkNotNullExpressionValue(compactName, "toLowerCase(...)");
                if (StringsKt.isBlank(compactName)) {
                    continue;
                }
                for (Object haystackObj : haystacks) {
                    String haystack = (String) haystackObj;
                    String compactHaystack = StringsKt.replace(StringsKt.replace(StringsKt.replace(haystack, " ", "", false), "-", "", false), "_", "", false)
                            .toLowerCase(Locale.ROOT);
                    Intrinsics.checkNotNullExpressionValue(compactHaystack, "toLowerCase(...)");
                    // Checks run in this order: the whole compact name against each text, then
                    // each name word of two or more characters (brand tokens skipped) against the
                    // texts and, both ways, against each name candidate, and finally the compact
                    // name both ways against the candidates. The first hit returns true.
                    if (StringsKt.contains(haystack, compactName, false) || StringsKt.contains(compactHaystack, compactName, false)) {
                        return true;
                    }
                    ArrayList words = new ArrayList<>();
                    for (Object word : WHITESPACE_PATTERN.split(name, 0)) {
                        if (((String) word).length() >= 2) {
                            words.add(word);
                        }
                    }
                    for (Object word : words) {
                        String compactWord = StringsKt.replace(StringsKt.replace((String) word, "-", "", false), "_", "", false)
                                .toLowerCase(Locale.ROOT);
                        Intrinsics.checkNotNullExpressionValue(compactWord, "toLowerCase(...)");
                        if (!BRAND_TOKENS.contains(compactWord)) {
                            if (StringsKt.contains(haystack, compactWord, false)
                                    || StringsKt.contains(compactHaystack, compactWord, false)) {
                                return true;
                            }
                            for (Object candidateObj : nameCandidates) {
                                String candidate = (String) candidateObj;
                                if (StringsKt.contains(candidate, compactWord, false) || StringsKt.contains(compactWord, candidate, false)) {
                                    return true;
                                }
                            }
                        }
                    }
                    for (Object candidateObj : nameCandidates) {
                        String candidate = (String) candidateObj;
                        if (StringsKt.contains(candidate, compactName, false) || StringsKt.contains(compactName, candidate, false)) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Phone match: any variant of the call's number equal to, suffix of, or contained in the
     * numbers found in the filename.
     */
    public static final boolean numberMatches(String phoneDigits, ParsedRecordingFilename parsed) throws IOException {
        // A call number with fewer than six digits never matches anything.
        if (phoneDigits.length() >= 6) {
            Set callVariants = phoneVariants(phoneDigits);
            if (!callVariants.isEmpty()) {
                // The primary segment goes first: its digits are expanded with phoneVariants,
                // tested for exact membership in the call's variants, then every call-variant and
                // segment-variant pair is tried with X both ways.
                String segment = parsed.primaryPhoneSegment;
                if (segment != null) {
                    StringBuilder sb = new StringBuilder();
                    int length = segment.length();
                    for (int i = 0; i < length; i++) {
                        char ch = segment.charAt(i);
                        if (Character.isDigit(ch)) {
                            sb.append(ch);
                        }
                    }
                    String segmentDigits = sb.toString();
                    Intrinsics.checkNotNullExpressionValue(segmentDigits, "toString(...)");
                    Set segmentVariants = phoneVariants(segmentDigits);
                    for (Object variant : segmentVariants) {
                        if (callVariants.contains((String) variant)) {
                            return true;
                        }
                    }
                    for (Object callVariant : callVariants) {
                        for (Object segmentVariant : segmentVariants) {
                            if (StringsKt.endsWith((String) callVariant, (String) segmentVariant, false)
                                    || StringsKt.endsWith((String) segmentVariant, (String) callVariant, false)) {
                                return true;
                            }
                        }
                    }
                }
                // Next, each call variant is tested against the raw lowercased name text. Last,
                // every phone candidate is tested the same way as the segment.
                for (Object variant : callVariants) {
                    if (StringsKt.contains(parsed.rawLower, (String) variant, false)) {
                        return true;
                    }
                }
                for (Object candidateObj : parsed.phoneCandidates) {
                    String candidate = (String) candidateObj;
                    StringBuilder sb = new StringBuilder();
                    int length = candidate.length();
                    for (int i = 0; i < length; i++) {
                        char ch = candidate.charAt(i);
                        if (Character.isDigit(ch)) {
                            sb.append(ch);
                        }
                    }
                    String candidateDigits = sb.toString();
                    Intrinsics.checkNotNullExpressionValue(candidateDigits, "toString(...)");
                    Set candidateVariants = phoneVariants(candidateDigits);
                    for (Object variant : candidateVariants) {
                        if (callVariants.contains((String) variant)) {
                            return true;
                        }
                    }
                    for (Object callVariant : callVariants) {
                        for (Object candidateVariant : candidateVariants) {
                            if (StringsKt.endsWith((String) callVariant, (String) candidateVariant, false)
                                    || StringsKt.endsWith((String) candidateVariant, (String) callVariant, false)) {
                                return true;
                            }
                        }
                    }
                }
                return false;
            }
        }
        return false;
    }

    /**
     * Timestamp resolution: parsed primary time, first parsed candidate, date/time in the
     * mapped name, then a positive last-modified time.
     */
    public static final Long resolveTimestamp(FieldMapper nameMapper, RecordingItem item, ParsedRecordingFilename parsed) {
        Long primary = parsed.primaryDateTimeMs;
        if (primary != null) {
            return primary;
        }
        Long firstCandidate = (Long) CollectionsKt.firstOrNull(parsed.dateTimeCandidatesMs);
        if (firstCandidate != null) {
            return firstCandidate;
        }
        // Reached only when the parse found no time. The mapped name is tried with the 8+6 digit
        // form before the 6+6 form, and "240105_093000" fails the first but passes the second.
        String mappedName = (String) nameMapper.invoke(item.name);
        MatchResult match = DATE_TIME_PATTERN.find(mappedName, 0);
        if (match != null) {
            Object datePart = ((List) match.getGroupValues()).get(1);
            Object timePart = ((List) match.getGroupValues()).get(2);
            // Unlike the suffix parsers, these parses run without isValidDate or isValidTime
            // checks.
            Number parsedMs = parseDate("yyyyMMdd_HHmmss", datePart + "_" + timePart);
            if (parsedMs != null) {
                return parsedMs.longValue();
            }
        }
        MatchResult shortMatch = SHORT_DATE_TIME_PATTERN.find(mappedName, 0);
        if (shortMatch != null) {
            Object datePart = ((List) shortMatch.getGroupValues()).get(1);
            Object timePart = ((List) shortMatch.getGroupValues()).get(2);
            Number parsedMs = parseDate("yyMMdd_HHmmss", datePart + "_" + timePart);
            if (parsedMs != null) {
                return parsedMs.longValue();
            }
        }
        // Returns null only when no time was found anywhere and lastModified is not positive.
        long lastModified = item.lastModified;
        if (lastModified > 0L) {
            return lastModified;
        }
        return null;
    }

    /** 50 points within 2 s, 30 within 5 s, 15 within 5 min, else 0. */
    public static final int timeScore(Long callStartMs, Long callEndMs, long fileMs) {
        if (fileMs > 0L) {
            // The gap is divided by 1000.0 and then truncated, so 2999 ms scores 50, 5999 ms
            // scores 30, and Long.MAX_VALUE from minCallDiff scores 0.
            long diffSec = (long) (minCallDiff(callStartMs, callEndMs, fileMs) / 1000.0);
            if (diffSec <= 2L) {
                return 50;
            }
            if (diffSec <= 5L) {
                return 30;
            }
            if (diffSec <= 60L || diffSec <= 300L) {
                return 15;
            }
        }
        return 0;
    }

    /**
     * Returns `true` if the filename ends with a valid `-YYMMDDHHMM` timestamp.
     */
    public static boolean isTimestampNamed(String filename) {
        Intrinsics.checkNotNullParameter(filename, "filename");
        String baseName = StringsKt.substringBeforeLast(filename, ".", filename);
        // findRecordingMatch uses this to relax its name-points rule for names like
        // "...-2401050930".
        MatchResult match = TEN_DIGIT_SUFFIX_PATTERN.find(baseName, 0);
        if (match == null) {
            return false;
        }
        return isValidShortDateTime((String) ((List) match.getGroupValues()).get(1));
    }

    public static boolean hasCallPrefix(String filename) {
        Intrinsics.checkNotNullParameter(filename, "filename");
        // The expression is anchored with ^ and case-insensitive, so "Call recording x" and "CALL
        // x" match, but "Recall x" does not.
        String baseName = StringsKt.trim(StringsKt.substringBeforeLast(filename, ".", filename)).toString();
        return CALL_PREFIX_PATTERN.toPattern().matcher(baseName).find();
    }

    /**
     * True when a caller label is really a recording file name: it starts with a call prefix or
     * ends with a -YYMMDDHHMM timestamp. Such labels are never shown as a caller's name.
     */
    public static boolean isRecordingLabel(String label) {
        return label != null && (hasCallPrefix(label) || isTimestampNamed(label));
    }

    /**
     * True when the name is missing, blank, or only a spam / unknown-caller label.
     */
    public static boolean isUnknownCaller(String name) {
        if (name != null) {
            String trimmed = StringsKt.trim(name).toString();
            if (trimmed != null) {
                Locale locale = Locale.US;
                String lower = trimmed.toLowerCase(locale);
                Intrinsics.checkNotNullExpressionValue(lower, "toLowerCase(...)");
                // An empty result or an exact SPAM_LABELS entry counts as unknown. Otherwise each
                // SPAM_PHRASES entry is tested against the lowered name through h0, and the first
                // hit returns true.
                if (lower.length() != 0 && !SPAM_LABELS.contains(lower)) {
                    List phrases = SPAM_PHRASES;
                    if (phrases == null || !phrases.isEmpty()) {
                        Iterator iterator = phrases.iterator();
                        while (iterator.hasNext()) {
                            if (StringsKt.contains(lower, (String) iterator.next(), false)) {
                                return true;
                            }
                        }
                        return false;
                    }
                    return false;
                }
            }
        }
        return true;
    }

    /** Validates `HHmmss`. */
    public static boolean isValidTime(String text) {
        // Exactly six digits are required. "235959" passes, while "240000" and "126060" fail.
        if (text.length() == 6) {
            for (int i = 0; i < text.length(); i++) {
                if (!Character.isDigit(text.charAt(i))) {
                    return false;
                }
            }
            String hourText = text.substring(0, 2);
            Intrinsics.checkNotNullExpressionValue(hourText, "substring(...)");
            Integer hour = StringsKt.toIntOrNull(hourText);
            if (hour != null) {
                int hourValue = hour;
                String minuteText = text.substring(2, 4);
                Intrinsics.checkNotNullExpressionValue(minuteText, "substring(...)");
                Integer minute = StringsKt.toIntOrNull(minuteText);
                if (minute != null) {
                    int minuteValue = minute;
                    String secondText = text.substring(4, 6);
                    Intrinsics.checkNotNullExpressionValue(secondText, "substring(...)");
                    Integer second = StringsKt.toIntOrNull(secondText);
                    if (second != null) {
                        int secondValue = second;
                        if (hourValue >= 0 && hourValue < 24 && minuteValue >= 0 && minuteValue < 60
                                && secondValue >= 0 && secondValue < 60) {
                            return true;
                        }
                    }
                    return false;
                }
            }
            return false;
        }
        return false;
    }

    /** Validates the month and day of `yyMMdd`. */
    public static boolean isValidMonthDay(String text) {
        // Only the month and the day are checked. The two year digits may be anything, and the day
        // may run to 31 in every month, so "240231" passes.
        if (text.length() == 6) {
            for (int i = 0; i < text.length(); i++) {
                if (!Character.isDigit(text.charAt(i))) {
                    return false;
                }
            }
            String monthText = text.substring(2, 4);
            Intrinsics.checkNotNullExpressionValue(monthText, "substring(...)");
            Integer month = StringsKt.toIntOrNull(monthText);
            if (month != null) {
                int monthValue = month;
                String dayText = text.substring(4, 6);
                Intrinsics.checkNotNullExpressionValue(dayText, "substring(...)");
                Integer day = StringsKt.toIntOrNull(dayText);
                if (day != null) {
                    int dayValue = day;
                    return 1 <= monthValue && monthValue < 13 && 1 <= dayValue && dayValue < 32;
                }
            }
            return false;
        }
        return false;
    }

    /** Validates `yyMMddHHmm` structurally (month/day/hour/minute ranges only). */
    public static boolean isValidShortDateTime(String text) {
        // Exactly ten digits are required. "2401050930" passes, while "2413050930" fails on month
        // 13 and "2401052460" fails on hour 24.
        if (text.length() == 10) {
            for (int i = 0; i < text.length(); i++) {
                if (!Character.isDigit(text.charAt(i))) {
                    return false;
                }
            }
            String datePart = text.substring(0, 6);
            Intrinsics.checkNotNullExpressionValue(datePart, "substring(...)");
            String timePart = text.substring(6, 10);
            Intrinsics.checkNotNullExpressionValue(timePart, "substring(...)");
            if (!isValidMonthDay(datePart)) {
                return false;
            }
            String hourText = timePart.substring(0, 2);
            Intrinsics.checkNotNullExpressionValue(hourText, "substring(...)");
            Integer hour = StringsKt.toIntOrNull(hourText);
            if (hour != null) {
                int hourValue = hour;
                String minuteText = timePart.substring(2, 4);
                Intrinsics.checkNotNullExpressionValue(minuteText, "substring(...)");
                Integer minute = StringsKt.toIntOrNull(minuteText);
                if (minute != null) {
                    int minuteValue = minute;
                    return hourValue >= 0 && hourValue < 24 && minuteValue >= 0 && minuteValue < 60;
                }
            }
            return false;
        }
        return false;
    }

    /**
     * Strict `yyyyMMdd` validation: year in [1990, 2039) and a structural month/day check.
     */
    public static boolean isValidDate(String text) {
        // The year must be from 1990 to 2038, so "20391231" and "19891231" fail. As with
        // isValidMonthDay, day 31 passes in every month.
        if (text.length() == 8) {
            for (int i = 0; i < text.length(); i++) {
                if (!Character.isDigit(text.charAt(i))) {
                    return false;
                }
            }
            String yearText = text.substring(0, 4);
            Intrinsics.checkNotNullExpressionValue(yearText, "substring(...)");
            Integer year = StringsKt.toIntOrNull(yearText);
            if (year != null) {
                int yearValue = year;
                String monthText = text.substring(4, 6);
                Intrinsics.checkNotNullExpressionValue(monthText, "substring(...)");
                Integer month = StringsKt.toIntOrNull(monthText);
                if (month != null) {
                    int monthValue = month;
                    String dayText = text.substring(6, 8);
                    Intrinsics.checkNotNullExpressionValue(dayText, "substring(...)");
                    Integer day = StringsKt.toIntOrNull(dayText);
                    if (day != null) {
                        int dayValue = day;
                        if (1990 <= yearValue && yearValue < 2039 && 1 <= monthValue && monthValue < 13
                                && 1 <= dayValue && dayValue < 32) {
                            return true;
                        }
                    }
                    return false;
                }
            }
            return false;
        }
        return false;
    }

    public static boolean isSimCall(CallLogResponse call) {
        Intrinsics.checkNotNullParameter(call, "call");
        // Intrinsics.areEqual is null-safe, so a call with no source is simply not a SIM call.
        return Intrinsics.areEqual(call.getSource(), "sim_calling");
    }

    /** Variants of a phone number (with and without 0091 / 91 / 0 prefixes, last 10 and 7 digits). */
    public static Set phoneVariants(String number) {
        // For input that t0 rejects, an empty set is returned without building anything.
        if (StringsKt.isBlank(number)) {
            return SetsKt.emptySet();
        }
        // The set keeps insertion order and drops duplicates. The untouched input goes in first,
        // so identical digit strings on both sides always match through it.
        LinkedHashSet variants = new LinkedHashSet<>();
        variants.add(number);
        if (StringsKt.startsWith(number, "0091", false) && number.length() > 4) {
            number = StringsKt.removePrefix(number, "0091");
        }
        if (StringsKt.startsWith(number, "91", false) && number.length() > 10) {
            number = StringsKt.removePrefix(number, "91");
        }
        if (StringsKt.startsWith(number, "0", false) && number.length() > 10) {
            number = StringsKt.removePrefix(number, "0");
        }
        variants.add(number);
        if (number.length() >= 10) {
            variants.add(StringsKt.takeLast(number, 10));
        }
        if (number.length() >= 7) {
            variants.add(StringsKt.takeLast(number, 7));
        }
        String localNumber = null;
        // A number left at exactly ten digits is also added with "91" in front. For example,
        // "1234567890" adds "911234567890".
        if (number.length() == 10) {
            localNumber = number;
            for (int i = 0; i < number.length(); i++) {
                if (!Character.isDigit(number.charAt(i))) {
                    localNumber = null;
                    break;
                }
            }
        }
        if (localNumber != null) {
            variants.add(localNumber);
            variants.add("91".concat(localNumber));
        }
        // Variants under seven characters are removed, so a short number cannot match on a few
        // common digits.
        ArrayList longEnough = new ArrayList<>();
        for (Object variant : variants) {
            if (((String) variant).length() >= 7) {
                longEnough.add(variant);
            }
        }
        return CollectionsKt.toSet(longEnough);
    }

    /**
     * Parses an API timestamp: epoch millis or seconds, ISO 8601 with zone, then zoneless forms.
     */
    public static Long parseTimestamp(String value) {
        if (value != null && !StringsKt.isBlank(value)) {
            String trimmed = StringsKt.trim(value).toString();
            // A purely numeric value of 13 to 15 digits is taken as milliseconds, and 10 to 12
            // digits as seconds. For example, 1704447000 becomes 1704447000000, and 12345 gives
            // null.
            Number number = StringsKt.toLongOrNull(trimmed);
            if (number == null) {
                // The two formats with a literal 'Z' need the zone set to UTC, while the others
                // read the offset from the text. All formats are built per call, so no
                // SimpleDateFormat instance is shared between threads.
                TimeZone timeZone = TimeZone.getTimeZone("UTC");
                Locale locale = Locale.US;
                SimpleDateFormat[] formats = new SimpleDateFormat[8];
                formats[0] = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", locale);
                formats[0].setTimeZone(timeZone);
                formats[1] = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", locale);
                formats[1].setTimeZone(timeZone);
                formats[2] = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX", locale);
                formats[3] = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX", locale);
                formats[4] = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", locale);
                formats[5] = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", locale);
                formats[6] = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSSZ", locale);
                formats[7] = new SimpleDateFormat("yyyy-MM-dd HH:mm:ssZ", locale);
                Iterator iterator = CollectionsKt.listOf(formats).iterator();
                while (iterator.hasNext()) {
                    DateFormat format = (SimpleDateFormat) iterator.next();
                    try {
                        Date date = format.parse(trimmed);
                        if (date != null) {
                            return date.getTime();
                        }
                    } catch (Exception e) {
                        // try the next format
                    }
                }
                // The zoneless forms are tried last, handed to MultiActionLambda together with the
                // UTC zone and the trimmed text.
                return (Long) SequencesKt.firstOrNull(SequencesKt.mapNotNull(CollectionsKt.asSequence(CollectionsKt.listOf(new SimpleDateFormat[]{
                        new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US),
                        new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US),
                        new SimpleDateFormat("yyyy-MM-dd", Locale.US)})),
                        new MultiActionLambda(1, timeZone, trimmed)));
            }
            long numeric = number.longValue();
            if (1000000000000L <= numeric && numeric < 1000000000000000L) {
                return numeric;
            }
            if (1000000000L <= numeric && numeric < 1000000000000L) {
                return numeric * 1000L;
            }
        }
        return null;
    }

    public static Long parseDate(String pattern, String text) {
        if (!StringsKt.isBlank(text)) {
            try {
                DateFormat format = new SimpleDateFormat(pattern, Locale.US);
                // The default zone is used, so a time read from a file name is taken as
                // device-local time. The ±19800000 ms shifts elsewhere then absorb a name written
                // in another zone.
                format.setTimeZone(TimeZone.getDefault());
                Date date = format.parse(text);
                if (date != null) {
                    return date.getTime();
                }
            } catch (Exception e) {
                // unparseable
            }
        }
        return null;
    }

    /**
     * Parses one file name into the lowercased stripped text, its phone candidates, all candidate
     * times, name candidates, a chosen phone segment, and a primary time. The hint picks how
     * tokens are read unless the name's own shape sets the strategy.
     */
    public static ParsedRecordingFilename buildCandidateInfo(String fileName, String hint) {
        String baseName = StringsKt.substringBeforeLast(fileName, ".", fileName);
        String stripped = stripCallPrefix(baseName);

        // All five suffix parsers run here, unlike timestampFromFileName, which stops at the first
        // hit. Each result is used later, both in the time set and in the primary fallback chain.
        Long underscoreMs = parseUnderscoreTimestamp(baseName);
        Long twelveMs = parseTwelveDigitTimestamp(baseName);
        Long tenMs = parseTenDigitTimestamp(baseName);
        Long spacedMs = parseSpacedTimestamp(baseName);
        Long fourteenMs = parseFourteenDigitTimestamp(baseName);

        String rawLower = stripped.toLowerCase(Locale.ROOT);
        Intrinsics.checkNotNullExpressionValue(rawLower, "toLowerCase(...)");

        // Digit runs of 6..15 characters that do not look like dates or times
        Sequence digitMatches = DIGITS_PATTERN.findAll(stripped, 0);
        FieldMapper matchValue = new FieldMapper(23);
        Iterable digitRuns = SequencesKt.toList(SequencesKt.map(digitMatches, matchValue));
        ArrayList phoneRuns = new ArrayList<>();
        for (Object run : digitRuns) {
            String digits = (String) run;
            int length = digits.length();
            if (6 <= length && length < 16) {
                // An eight-digit run between 19900101 and 20301231 is skipped as a date.
                if (digits.length() == 8) {
                    Number asInt = StringsKt.toIntOrNull(digits);
                    if (asInt != null) {
                        int value = asInt.intValue();
                        if (19900101 <= value && value < 20301232) {
                            continue;
                        }
                    }
                }
                // A year-led 14-digit run, or a ten-digit run that is a valid yyMMddHHmm, is
                // skipped as a date-time.
                if (digits.length() == 14 && YEAR_DATE_TIME_PATTERN.matches(digits)
                        || digits.length() == 10 && isValidShortDateTime(digits)) {
                    continue;
                }
                if (digits.length() == 6) {
                    Integer asInt = StringsKt.toIntOrNull(digits);
                    if (asInt != null) {
                        int value = asInt;
                        // Together the two ranges skip every six-digit value below 311232. For
                        // example, "093000" and "251231" are dropped, while "400000" stays as a
                        // phone candidate.
                        if (value >= 0 && value < 235960 || 100101 <= value && value < 311232) {
                            continue;
                        }
                    }
                }
                phoneRuns.add(run);
            }
        }
        List phoneCandidates = CollectionsKt.distinct(phoneRuns);

        // Every match of every FORMATS entry that parses is added, so one name can yield several
        // times from overlapping forms.
        ArrayList dateTimes = new ArrayList<>();
        for (DateTimeFormatSpec spec : (List<DateTimeFormatSpec>) FORMATS) {
            Sequence specMatches = spec.regex.findAll(stripped, 0);
            Iterator matchIterator = specMatches.iterator();
            while (matchIterator.hasNext()) {
                MatchResult match = (MatchResult) matchIterator.next();
                String input = (String) spec.inputGetter.invoke(match);
                Number parsedMs = parseDate(spec.formatName, input);
                if (parsedMs != null) {
                    dateTimes.add(Long.valueOf(parsedMs.longValue()));
                }
            }
        }

        // Only 14-digit runs with a valid date and time are added, so "20240105093000" is parsed
        // as yyyyMMddHHmmss.
        Sequence fourteenMatches = FOURTEEN_DIGITS_PATTERN.findAll(stripped, 0);
        Iterator fourteenIterator = fourteenMatches.iterator();
        while (fourteenIterator.hasNext()) {
            String digits = ((MatchResult) fourteenIterator.next()).getValue();
            Intrinsics.checkNotNullExpressionValue(digits, "group(...)");
            if (digits.length() == 14) {
                String datePart = digits.substring(0, 8);
                Intrinsics.checkNotNullExpressionValue(datePart, "substring(...)");
                if (isValidDate(datePart)) {
                    String timePart = digits.substring(8, 14);
                    Intrinsics.checkNotNullExpressionValue(timePart, "substring(...)");
                    if (isValidTime(timePart)) {
                        Number parsedMs = parseDate("yyyyMMddHHmmss", digits);
                        if (parsedMs != null) {
                            dateTimes.add(Long.valueOf(parsedMs.longValue()));
                        }
                    }
                }
            }
        }

        // 10-digit runs as yyMMddHHmm, else 10/13-digit runs as epoch seconds / millis
        ArrayList epochRuns = new ArrayList<>();
        for (Object run : digitRuns) {
            String digits = (String) run;
            if (digits.length() != 10 && digits.length() != 13) {
                continue;
            }
            epochRuns.add(run);
        }
        for (Object run : epochRuns) {
            String digits = (String) run;
            // A valid ten-digit yyMMddHHmm run is parsed as a date-time and skipped by the epoch
            // branch.
            if (digits.length() == 10 && isValidShortDateTime(digits)) {
                Number parsedMs = parseDate("yyMMddHHmm", digits);
                if (parsedMs != null) {
                    dateTimes.add(Long.valueOf(parsedMs.longValue()));
                }
                continue;
            }
            Number numeric = StringsKt.toLongOrNull(digits);
            if (numeric != null) {
                long value = numeric.longValue();
                // A value from 1000000000 up to 2000000000 is taken as epoch seconds and
                // multiplied by 1000. Any other ten- or thirteen-digit value is added unchanged.
                dateTimes.add(Long.valueOf(1000000000L <= value && value < 2000000000L ? value * 1000 : value));
            }
        }

        // The suffix parses go in first, then the scanned times, with duplicates dropped. The head
        // of dateTimeCandidates is therefore the first suffix form that parsed.
        AbstractCollection allTimes = new LinkedHashSet<>();
        if (underscoreMs != null) {
            allTimes.add(underscoreMs.longValue());
        }
        if (twelveMs != null) {
            allTimes.add(twelveMs.longValue());
        }
        if (tenMs != null) {
            allTimes.add(tenMs.longValue());
        }
        if (spacedMs != null) {
            allTimes.add(spacedMs.longValue());
        }
        if (fourteenMs != null) {
            allTimes.add(fourteenMs.longValue());
        }
        for (Object time : dateTimes) {
            allTimes.add(((Number) time).longValue());
        }
        List dateTimeCandidates = CollectionsKt.toList(allTimes);

        Sequence nameMatchSequence = NAME_PATTERN.findAll(stripped, 0);
        FieldMapper nameValue = new FieldMapper(24);
        Sequence nameValues = SequencesKt.map(nameMatchSequence, nameValue);
        FieldMapper nameFilter = new FieldMapper(15);
        Sequence filteredNames = SequencesKt.filter(nameValues, nameFilter);
        List nameCandidates = SequencesKt.toList(SequencesKt.distinct(filteredNames));

        MatchResult plusMatch;
        String phone;
        // The phone segment is set only for names with the call prefix whose stripped text has the
        // whole +digits_dddddd_dddddd shape.
        if (hasCallPrefix(fileName) && (plusMatch = PLUS_PHONE_PATTERN.find(stripped, 0)) != null) {
            phone = (String) CollectionsKt.getOrNull(plusMatch.getGroupValues(), 1);
        } else {
            phone = null;
        }

        String strategy;
        // The name's shape overrides the hint. A matched + phone gives number_date, and a call
        // prefix or a ten-digit suffix gives name_number_date.
        if (phone != null) {
            strategy = "number_date";
        } else if (hasCallPrefix(fileName) || tenMs != null) {
            strategy = "name_number_date";
        } else {
            strategy = hint;
        }

        Long primaryMs;
        // A null strategy, one that t0 rejects, or "auto" chooses no phone and no strategy time.
        // The primary time can still come from the suffix fallbacks at the end.
        if (strategy != null && !StringsKt.isBlank(strategy) && !strategy.equals("auto")) {
            ArrayList tokens = new ArrayList<>();
            for (Object token : SEPARATOR_PATTERN.split(stripped, 0)) {
                if (!StringsKt.isBlank((String) token)) {
                    tokens.add(token);
                }
            }
            // One label per token: CALL_ID, DATE, TIME, DATETIME, NUMBER, NAME or OTHER
            ArrayList labels = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(tokens, 10));
            for (Object tokenObj : tokens) {
                String token = (String) tokenObj;
                // The label starts as "TIME", so a six-digit token up to 235959 leaves the block
                // with that label.
                String label = "TIME";
                classify:
                {
                    // A token starting "call_" with only digits after the fifth character is a
                    // call id.
                    if (StringsKt.startsWith(token, "call_", false) && token.length() > 5) {
                        String idPart = StringsKt.drop(token, 5);
                        boolean idDigits = true;
                        for (int i = 0; i < idPart.length(); i++) {
                            if (!Character.isDigit(idPart.charAt(i))) {
                                idDigits = false;
                                break;
                            }
                        }
                        if (idDigits) {
                            label = "CALL_ID";
                            break classify;
                        }
                    }
                    boolean allDigits = true;
                    for (int i = 0; i < token.length(); i++) {
                        if (!Character.isDigit(token.charAt(i))) {
                            allDigits = false;
                            break;
                        }
                    }
                    // A token with any non-digit is NAME if it holds a letter, otherwise OTHER.
                    // "+911234567890" is therefore OTHER.
                    if (!allDigits) {
                        label = "OTHER";
                        for (int i = 0; i < token.length(); i++) {
                            if (Character.isLetter(token.charAt(i))) {
                                label = "NAME";
                                break;
                            }
                        }
                        break classify;
                    }
                    // An eight-digit token between 19900101 and 20301231 is a DATE.
                    if (token.length() == 8) {
                        Number asInt = StringsKt.toIntOrNull(token);
                        if (asInt != null) {
                            int value = asInt.intValue();
                            if (19900101 <= value && value < 20301232) {
                                label = "DATE";
                                break classify;
                            }
                        }
                    }
                    if (token.length() == 6) {
                        Number asInt = StringsKt.toIntOrNull(token);
                        if (asInt != null) {
                            int value = asInt.intValue();
                            // Any six-digit token below 235960 is a TIME, so "240105" is labelled
                            // TIME, not DATE.
                            if (value >= 0 && value < 235960) {
                                break classify;
                            }
                        }
                    }
                    if (token.length() == 6) {
                        Number asInt = StringsKt.toIntOrNull(token);
                        if (asInt != null) {
                            int value = asInt.intValue();
                            // Only six-digit tokens from 235960 up to 311231 reach this DATE
                            // check.
                            if (100101 <= value && value < 311232) {
                                label = "DATE";
                                break classify;
                            }
                        }
                    }
                    int length = token.length();
                    // Digit tokens of 6 to 15 characters other than 8 or 14 are NUMBER, 14-digit
                    // tokens are DATETIME, and the rest are OTHER. "1234567890" is a NUMBER, while
                    // "12345678" outside the date range is OTHER.
                    label = 6 <= length && length < 16 && (token.length() != 8 && token.length() != 14)
                            ? "NUMBER" : token.length() == 14 ? "DATETIME" : "OTHER";
                }
                labels.add(label);
            }

            switch (strategy) {
                case "date_only":
                    // date_only skips the ten-digit suffix in this chain and clears any phone
                    // segment.
                    primaryMs = underscoreMs != null ? underscoreMs
                            : twelveMs != null ? twelveMs
                            : spacedMs != null ? spacedMs
                            : fourteenMs != null ? fourteenMs
                            : (Long) CollectionsKt.firstOrNull(dateTimes);
                    phone = null;
                    break;
                // number_only takes the first all-digit token of 6 to 15 characters, else falls
                // back to phoneCandidates through f0. Its primary time stays null here but is
                // filled from the suffix parses when the result is built.
                case "number_only": {
                    String numberToken = null;
                    for (Object tokenObj : tokens) {
                        String token = (String) tokenObj;
                        int length = token.length();
                        if (6 > length || length >= 16) {
                            continue;
                        }
                        boolean allDigits = true;
                        for (int i = 0; i < token.length(); i++) {
                            if (!Character.isDigit(token.charAt(i))) {
                                allDigits = false;
                                break;
                            }
                        }
                        if (allDigits) {
                            numberToken = token;
                            break;
                        }
                    }
                    phone = numberToken == null ? (String) CollectionsKt.firstOrNull(phoneCandidates) : numberToken;
                    primaryMs = null;
                    break;
                }
                case "name_number_date": {
                    // A phone already found through PLUS_PHONE_PATTERN is kept. Otherwise the
                    // token at the first NUMBER label is used.
                    if (phone == null) {
                        String numberToken = (String) CollectionsKt.getOrNull(tokens, labels.indexOf("NUMBER"));
                        phone = numberToken == null ? (String) CollectionsKt.firstOrNull(phoneCandidates) : numberToken;
                    }
                    primaryMs = underscoreMs != null ? underscoreMs
                            : twelveMs != null ? twelveMs
                            : tenMs != null ? tenMs
                            : spacedMs != null ? spacedMs
                            : fourteenMs != null ? fourteenMs
                            : (Long) CollectionsKt.firstOrNull(dateTimes);
                    break;
                }
                case "date_number":
                case "date_time_number": {
                    // The date-first layouts take the token at the last NUMBER label instead of
                    // the first.
                    String numberToken = (String) CollectionsKt.getOrNull(tokens, labels.lastIndexOf("NUMBER"));
                    phone = numberToken == null ? (String) CollectionsKt.firstOrNull(phoneCandidates) : numberToken;
                    primaryMs = underscoreMs != null ? underscoreMs
                            : twelveMs != null ? twelveMs
                            : tenMs != null ? tenMs
                            : spacedMs != null ? spacedMs
                            : fourteenMs != null ? fourteenMs
                            : (Long) CollectionsKt.firstOrNull(dateTimes);
                    break;
                }
                case "number_date":
                case "number_date_time": {
                    // This case always recomputes phone from the labels or candidates, even when
                    // PLUS_PHONE_PATTERN chose this strategy.
                    phone = (String) CollectionsKt.getOrNull(tokens, labels.indexOf("NUMBER"));
                    if (phone == null) {
                        phone = (String) CollectionsKt.firstOrNull(phoneCandidates);
                    }
                    primaryMs = underscoreMs != null ? underscoreMs
                            : twelveMs != null ? twelveMs
                            : tenMs != null ? tenMs
                            : spacedMs != null ? spacedMs
                            : fourteenMs != null ? fourteenMs
                            : (Long) CollectionsKt.firstOrNull(dateTimes);
                    // With no parsed time at all, the first DATE and TIME tokens are joined as
                    // yyyyMMdd_HHmmss. If that fails, or there is no TIME token, the DATE token
                    // alone is parsed as yyyyMMdd.
                    if (primaryMs == null) {
                        String dateToken = (String) CollectionsKt.getOrNull(tokens, labels.indexOf("DATE"));
                        if (dateToken != null) {
                            String timeToken = (String) CollectionsKt.getOrNull(tokens, labels.indexOf("TIME"));
                            if (timeToken != null) {
                                primaryMs = parseDate("yyyyMMdd_HHmmss", dateToken + "_" + timeToken);
                                if (primaryMs == null) {
                                    primaryMs = parseDate("yyyyMMdd", dateToken);
                                }
                            } else {
                                primaryMs = parseDate("yyyyMMdd", dateToken);
                            }
                        }
                    }
                    break;
                }
                default:
                    // Any other strategy name gives no phone segment and no strategy time.
                    primaryMs = null;
                    phone = null;
                    break;
            }
        } else {
            primaryMs = null;
            phone = null;
        }

        // When the strategy gave no primary time, the suffix parses fill it in this order, which
        // includes the ten-digit suffix even for date_only.
        return new ParsedRecordingFilename(
                rawLower,
                phoneCandidates,
                dateTimeCandidates,
                nameCandidates,
                phone,
                primaryMs != null ? primaryMs
                        : underscoreMs != null ? underscoreMs
                        : twelveMs != null ? twelveMs
                        : tenMs != null ? tenMs
                        : spacedMs != null ? spacedMs
                        : fourteenMs
        );
    }

    public static String digitsOnly(String text) throws IOException {
        StringBuilder sb = new StringBuilder();
        int length = text.length();
        for (int i = 0; i < length; i++) {
            char ch = text.charAt(i);
            // Character.isDigit also accepts non-ASCII Unicode digits, which are kept as they are.
            if (Character.isDigit(ch)) {
                sb.append(ch);
            }
        }
        String digits = sb.toString();
        Intrinsics.checkNotNullExpressionValue(digits, "toString(...)");
        return digits;
    }

    /**
     * Minimum difference in ms between a file timestamp and the call's start time
     * (`startedAt`, else `createdAt`) or its end time (start + duration).
     */
    public static final long minDiffForCall(long fileTimeMs, CallLogResponse call) {
        // A blank startedAt falls back to createdAt, the same choice findRecordingMatch makes.
        String startedAt = call.getStartedAt();
        if (startedAt != null) {
            if (StringsKt.isBlank(startedAt)) {
                startedAt = null;
            }
            if (startedAt == null) {
                startedAt = call.getCreatedAt();
            }
        } else {
            startedAt = call.getCreatedAt();
        }
        Long parsedStart = CallerIdUtils.parseEpochMillis(startedAt);
        long startMs;
        if (parsedStart != null) {
            startMs = parsedStart;
        } else {
            Long fallbackMs = parseTimestamp(startedAt);
            if (fallbackMs != null) {
                startMs = fallbackMs;
            } else {
                // An unparseable start becomes Long.MAX_VALUE rather than an early return. Unlike
                // minTimeDiffToCall, no shifted file times are tried.
                startMs = Long.MAX_VALUE;
            }
        }
        Integer duration = call.getDuration();
        int durationSec;
        if (duration != null) {
            durationSec = duration;
        } else {
            durationSec = 0;
        }
        if (durationSec < 0) {
            durationSec = 0;
        }
        // The end moves past the start only for a positive duration. A 30-second call compares the
        // file time with both start and start + 30000 ms.
        long endMs = durationSec > 0 ? durationSec * 1000L + startMs : startMs;
        return Math.min(Math.abs(startMs - fileTimeMs), Math.abs(endMs - fileTimeMs));
    }

    /**
     * Whether the row is a SIM call (source "sim", "sim_call" or "sim_..."), whose id is then its
     * SIM call id; the same test as CallRepository's SIM-source check.
     */
    public static boolean hasSimCallId(CallLogResponse log) {
        String source = log.getSource();
        return source != null && (source.equalsIgnoreCase("sim") || source.equalsIgnoreCase("sim_call")
            || source.regionMatches(true, 0, "sim_", 0, 4));
    }

    /** The SIM call id of a row that hasSimCallId accepts: the row's own id. */
    public static long getSimCallId(CallLogResponse log) {
        return log.getId();
    }
}
