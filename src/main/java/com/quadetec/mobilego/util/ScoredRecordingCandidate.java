/*
 * Immutable scoring record for one candidate recording: the RecordingItem, its total score, the
 * recording time, separate time, number and name scores plus an effective name score, the time
 * difference in milliseconds, and a flag for an embedded OEM time. Equality, hashing and printing
 * cover all nine fields.
 */
package com.quadetec.mobilego.util;

import kotlin.jvm.internal.Intrinsics;
import app.recording.model.RecordingItem;

public final class ScoredRecordingCandidate {
    public final RecordingItem item;
    public final int total;
    public final long recTime;
    public final int timeSc;
    public final int numSc;
    public final int nameSc;
    public final int effNameSc;
    public final long timeDiffMs;
    public final boolean hasEmbeddedOemTime;

    /**
     * All values are stored exactly as passed; no field is null-checked or derived here, so total,
     * effNameSc and timeDiffMs hold whatever the builder computed.
     */
    public ScoredRecordingCandidate(RecordingItem item, int total, long recTime, int timeSc, int numSc, int nameSc, int effNameSc, long timeDiffMs, boolean hasEmbeddedOemTime) {
        this.item = item;
        this.total = total;
        this.recTime = recTime;
        this.timeSc = timeSc;
        this.numSc = numSc;
        this.nameSc = nameSc;
        this.effNameSc = effNameSc;
        this.timeDiffMs = timeDiffMs;
        this.hasEmbeddedOemTime = hasEmbeddedOemTime;
    }

    /**
     * This is the only accessor in the class; the other fields are read directly as public finals.
     */
    public final boolean getHasEmbeddedOemTime() {
        return this.hasEmbeddedOemTime;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof ScoredRecordingCandidate)) return false;
        ScoredRecordingCandidate scoredRecordingCandidate = (ScoredRecordingCandidate) other;
        // item compares through Intrinsics.areEqual and every number and the flag compare by
        // value, so two candidates for the same item but with different scores are unequal.
        return Intrinsics.areEqual(this.item, scoredRecordingCandidate.item) && this.total == scoredRecordingCandidate.total && this.recTime == scoredRecordingCandidate.recTime && this.timeSc == scoredRecordingCandidate.timeSc && this.numSc == scoredRecordingCandidate.numSc && this.nameSc == scoredRecordingCandidate.nameSc && this.effNameSc == scoredRecordingCandidate.effNameSc && this.timeDiffMs == scoredRecordingCandidate.timeDiffMs && this.hasEmbeddedOemTime == scoredRecordingCandidate.hasEmbeddedOemTime;
    }

    @Override
    public int hashCode() {
        // Starts from the item's hash and folds in the eight remaining fields in declaration
        // order.
        int hash = this.item.hashCode();
        hash = hash * 31 + Integer.hashCode(this.total);
        hash = hash * 31 + Long.hashCode(this.recTime);
        hash = hash * 31 + Integer.hashCode(this.timeSc);
        hash = hash * 31 + Integer.hashCode(this.numSc);
        hash = hash * 31 + Integer.hashCode(this.nameSc);
        hash = hash * 31 + Integer.hashCode(this.effNameSc);
        hash = hash * 31 + Long.hashCode(this.timeDiffMs);
        hash = hash * 31 + Boolean.hashCode(this.hasEmbeddedOemTime);
        return hash;
    }

    @Override
    public String toString() {
        return "ScoredRecordingCandidate(" +
                "item=" + this.item + ", " +
                "total=" + this.total + ", " +
                "recTime=" + this.recTime + ", " +
                "timeSc=" + this.timeSc + ", " +
                "numSc=" + this.numSc + ", " +
                "nameSc=" + this.nameSc + ", " +
                "effNameSc=" + this.effNameSc + ", " +
                "timeDiffMs=" + this.timeDiffMs + ", " +
                "hasEmbeddedOemTime=" + this.hasEmbeddedOemTime +
                ")";
    }
}
