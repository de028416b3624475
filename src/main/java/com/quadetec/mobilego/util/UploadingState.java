/*
 * A state value for an upload still in progress, holding the pending item count and the progress
 * percentage, with equality and hashing over both fields.
 */
package com.quadetec.mobilego.util;

public final class UploadingState extends UploadState {
    public final int pendingCount;
    public final int progressPercent;

    public UploadingState(int pendingCount, int progressPercent) {
        this.pendingCount = pendingCount;
        this.progressPercent = progressPercent;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof UploadingState)) {
            return false;
        }
        UploadingState uploadingState = (UploadingState) other;
        if (this.pendingCount != uploadingState.pendingCount) {
            return false;
        }
        return this.progressPercent == uploadingState.progressPercent;
    }

    @Override
    public final int hashCode() {
        // The hash combines both fields with multiplier 31, so states that are equal also hash
        // equal.
        int result = Integer.hashCode(this.pendingCount);
        return ((result * 31) + Integer.hashCode(this.progressPercent));
    }

    @Override
    public final String toString() {
        return new StringBuilder().append("Uploading(pendingCount=").append(this.pendingCount).append(", progressPercent=").append(this.progressPercent).append(')').toString();
    }
}
