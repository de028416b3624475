package app.recording;

import java.util.Objects;

import app.recording.model.RecordingItem;

/**
 * Pairs a recording item with its match score.
 */
public final class MissingRecordingMatch {
    public final RecordingItem item;
    public final int matchScore;

    public MissingRecordingMatch(RecordingItem item, int matchScore) {
        this.item = item;
        this.matchScore = matchScore;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof MissingRecordingMatch)) {
            return false;
        }
        MissingRecordingMatch that = (MissingRecordingMatch) obj;
        if (!Objects.equals(this.item, that.item)) {
            return false;
        }
        return this.matchScore == that.matchScore;
    }

    @Override
    public final int hashCode() {
        return Integer.hashCode(this.matchScore) + (this.item.hashCode() * 31);
    }

    @Override
    public final String toString() {
        return "FastMissingRecordingMatch(item=" + this.item + ", matchScore=" + this.matchScore + ")";
    }
}
