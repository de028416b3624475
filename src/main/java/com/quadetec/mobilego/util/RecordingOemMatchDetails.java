/*
 * Immutable breakdown of a recording match: a total score, the separate time, number and name
 * scores, the CallIdType reason, and an optional format hint. RecordingMatchResult pairs it with
 * the matched RecordingItem.
 */
package com.quadetec.mobilego.util;

import kotlin.jvm.internal.Intrinsics;

public final class RecordingOemMatchDetails {
    public final int totalScore;
    public final int timeScore;
    public final int numberScore;
    public final int nameScore;
    public final CallIdType reason;
    @org.jetbrains.annotations.Nullable
    public final String formatHintUsed;

    /**
     * The scores are stored as given, with no range or sum check, so any relation between
     * totalScore and the three parts comes from whoever builds the object.
     */
    public RecordingOemMatchDetails(int totalScore, int timeScore, int numberScore, int nameScore, CallIdType reason, @org.jetbrains.annotations.Nullable String formatHintUsed) {
        this.totalScore = totalScore;
        this.timeScore = timeScore;
        this.numberScore = numberScore;
        this.nameScore = nameScore;
        this.reason = reason;
        this.formatHintUsed = formatHintUsed;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof RecordingOemMatchDetails)) return false;
        RecordingOemMatchDetails recordingOemMatchDetails = (RecordingOemMatchDetails) other;
        // reason is compared by reference with ==, while formatHintUsed goes through the
        // null-tolerant Intrinsics.areEqual.
        return this.totalScore == recordingOemMatchDetails.totalScore && this.timeScore == recordingOemMatchDetails.timeScore && this.numberScore == recordingOemMatchDetails.numberScore && this.nameScore == recordingOemMatchDetails.nameScore && this.reason == recordingOemMatchDetails.reason && Intrinsics.areEqual(this.formatHintUsed, recordingOemMatchDetails.formatHintUsed);
    }

    @Override
    public int hashCode() {
        int hash = Integer.hashCode(this.totalScore);
        hash = hash * 31 + Integer.hashCode(this.timeScore);
        hash = hash * 31 + Integer.hashCode(this.numberScore);
        hash = hash * 31 + Integer.hashCode(this.nameScore);
        hash = hash * 31 + this.reason.hashCode();
        // A null formatHintUsed contributes 0, which matches equals, where two null hints are
        // equal.
        hash = hash * 31 + (this.formatHintUsed == null ? 0 : this.formatHintUsed.hashCode());
        return hash;
    }

    @Override
    public String toString() {
        return "RecordingOemMatchDetails(" +
                "totalScore=" + this.totalScore + ", " +
                "timeScore=" + this.timeScore + ", " +
                "numberScore=" + this.numberScore + ", " +
                "nameScore=" + this.nameScore + ", " +
                "reason=" + this.reason + ", " +
                "formatHintUsed=" + this.formatHintUsed +
                ")";
    }
}
