/*
 * Pairs a RecordingItem with the RecordingOemMatchDetails that describe its match, as one
 * immutable value with field-wise equality and hashing.
 */
package com.quadetec.mobilego.util;

import kotlin.jvm.internal.Intrinsics;
import app.recording.model.RecordingItem;

public final class RecordingMatchResult {
    public final RecordingItem item;
    public final RecordingOemMatchDetails details;

    public RecordingMatchResult(RecordingItem item, RecordingOemMatchDetails details) {
        // item is required and checked at construction; details is stored unchecked.
        Intrinsics.checkNotNullParameter(item, "item");
        this.item = item;
        this.details = details;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof RecordingMatchResult)) return false;
        RecordingMatchResult recordingMatchResult = (RecordingMatchResult) other;
        return Intrinsics.areEqual(this.item, recordingMatchResult.item) && Intrinsics.areEqual(this.details, recordingMatchResult.details);
    }

    @Override
    public int hashCode() {
        // Combines the item hash and the details hash with the multiply-by-31 step, so both parts
        // need stable hashes while the result serves as a map key.
        int hash = this.item.hashCode();
        hash = hash * 31 + this.details.hashCode();
        return hash;
    }

    @Override
    public String toString() {
        return "RecordingMatchResult(" +
                "item=" + this.item + ", " +
                "details=" + this.details +
                ")";
    }
}
