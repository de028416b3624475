/*
 * Immutable value holder for what was extracted from a recording filename: every phone, datetime
 * and name candidate, plus the chosen primary phone and datetime. Equality, hashing and toString
 * cover all six fields, so two parses are equal only when every list and both primary values
 * match.
 */
package com.quadetec.mobilego.util;

import java.util.List;
import kotlin.jvm.internal.Intrinsics;

/**
 * Parsed recording filename: raw string, phone/datetime/name candidates, and primary phone/dateTime
 * when parsing succeeded.
 */
public final class ParsedRecordingFilename {
    /**
     * Source filename for the candidates. hashCode calls hashCode on it directly, so it must be
     * non-null, as must the three candidate lists.
     */
    public final String rawLower;
    public final List<String> phoneCandidates;
    /**
     * Datetime candidates in milliseconds. List order affects the hash, because List.hashCode is
     * order-sensitive.
     */
    public final List<Long> dateTimeCandidatesMs;
    public final List<String> nameCandidates;
    /** Primary phone segment; null if none. */
    public final String primaryPhoneSegment;
    /** Primary datetime in ms from filename; null if none. */
    public final Long primaryDateTimeMs;

    /**
     * Stores the references as given without copying the lists, so later changes the caller makes
     * to them also change this object's equality and hash.
     */
    public ParsedRecordingFilename(String rawLower,
                                   List<String> phoneCandidates,
                                   List<Long> dateTimeCandidatesMs,
                                   List<String> nameCandidates,
                                   String primaryPhoneSegment,
                                   Long primaryDateTimeMs) {
        this.rawLower = rawLower;
        this.phoneCandidates = phoneCandidates;
        this.dateTimeCandidatesMs = dateTimeCandidatesMs;
        this.nameCandidates = nameCandidates;
        this.primaryPhoneSegment = primaryPhoneSegment;
        this.primaryDateTimeMs = primaryDateTimeMs;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ParsedRecordingFilename)) {
            return false;
        }
        ParsedRecordingFilename other = (ParsedRecordingFilename) o;
        // Fields are compared in declaration order through Intrinsics.areEqual, and the first mismatch ends
        // the check with false.
        if (!Intrinsics.areEqual(rawLower, other.rawLower)) {
            return false;
        }
        if (!Intrinsics.areEqual(phoneCandidates, other.phoneCandidates)) {
            return false;
        }
        if (!Intrinsics.areEqual(dateTimeCandidatesMs, other.dateTimeCandidatesMs)) {
            return false;
        }
        if (!Intrinsics.areEqual(nameCandidates, other.nameCandidates)) {
            return false;
        }
        if (!Intrinsics.areEqual(primaryPhoneSegment, other.primaryPhoneSegment)) {
            return false;
        }
        if (!Intrinsics.areEqual(primaryDateTimeMs, other.primaryDateTimeMs)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Each field's hash is added and the sum is multiplied by 31; the last field is added
        // without the multiply. Only the two primary fields are null-checked, and each contributes
        // 0 when absent.
        int result = rawLower.hashCode() * 31;
        result = (result + phoneCandidates.hashCode()) * 31;
        result = (result + dateTimeCandidatesMs.hashCode()) * 31;
        result = (result + nameCandidates.hashCode()) * 31;
        String segment = this.primaryPhoneSegment;
        result = (result + (segment == null ? 0 : segment.hashCode())) * 31;
        Long dateTime = this.primaryDateTimeMs;
        return result + (dateTime != null ? dateTime.hashCode() : 0);
    }

    @Override
    public final String toString() {
        return "ParsedRecordingFilename(rawLower=" + rawLower + ", phoneCandidates=" + phoneCandidates
                + ", dateTimeCandidatesMs=" + dateTimeCandidatesMs + ", nameCandidates=" + nameCandidates
                + ", primaryPhoneSegment=" + primaryPhoneSegment + ", primaryDateTimeMs=" + primaryDateTimeMs + ")";
    }
}
