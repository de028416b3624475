/*
 * Immutable record of one match score: a total, the time points and the raw time difference in
 * milliseconds that go with it, and three flags for id, phone and name. It is built in one
 * constructor call and compared, hashed and printed field by field.
 */
package com.quadetec.mobilego.util;

public final class MatchScore {
    public final int totalScore;
    public final int timePts;
    public final long timeDiffMs;
    public final boolean hasId;
    public final boolean hasPhone;
    public final boolean hasName;

    public MatchScore(int totalScore, int timePts, long timeDiffMs, boolean hasId, boolean hasPhone, boolean hasName) {
        this.totalScore = totalScore;
        this.timePts = timePts;
        this.timeDiffMs = timeDiffMs;
        this.hasId = hasId;
        this.hasPhone = hasPhone;
        this.hasName = hasName;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof MatchScore)) return false;
        MatchScore matchScore = (MatchScore) other;
        // Equality needs all six fields to match, so two scores with the same total but a
        // different time difference or flag set are distinct.
        return this.totalScore == matchScore.totalScore && this.timePts == matchScore.timePts && this.timeDiffMs == matchScore.timeDiffMs && this.hasId == matchScore.hasId && this.hasPhone == matchScore.hasPhone && this.hasName == matchScore.hasName;
    }

    @Override
    public int hashCode() {
        // Each field's hash is folded in with the usual multiply-by-31 step, in declaration order.
        int hash = Integer.hashCode(this.totalScore);
        hash = hash * 31 + Integer.hashCode(this.timePts);
        hash = hash * 31 + Long.hashCode(this.timeDiffMs);
        hash = hash * 31 + Boolean.hashCode(this.hasId);
        hash = hash * 31 + Boolean.hashCode(this.hasPhone);
        hash = hash * 31 + Boolean.hashCode(this.hasName);
        return hash;
    }

    @Override
    public String toString() {
        return "MatchScore(" +
                "totalScore=" + this.totalScore + ", " +
                "timePts=" + this.timePts + ", " +
                "timeDiffMs=" + this.timeDiffMs + ", " +
                "hasId=" + this.hasId + ", " +
                "hasPhone=" + this.hasPhone + ", " +
                "hasName=" + this.hasName +
                ")";
    }
}
