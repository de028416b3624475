/*
 * Immutable value holding five queue counts and an optional earliest future attempt time.
 * Equality, hashing and text cover all six fields, so two snapshots with the same numbers compare
 * equal. Getters expose the counts, and the Long is read through its public field.
 */
package app.calllog;

import format.AppendUtils;

import text.BuilderUtils;

import hashing.HashUtils;
import kotlin.jvm.internal.Intrinsics;

public final class RecordingUploadQueueSnapshot {
    public final int total;
    public final int claimable;
    public final int detecting;
    public final int dueNow;
    public final int needsFollowUp;
    public final Long minFutureNextAttemptAtMs;

    /**
     * All five counts are positional ints, so swapping two arguments still compiles. The order is
     * total, claimable, detecting, dueNow, needsFollowUp, then the nullable time.
     */
    public RecordingUploadQueueSnapshot(int i2, int i10, int i11, int i12, int i13, Long l10) {
        this.total = i2;
        this.claimable = i10;
        this.detecting = i11;
        this.dueNow = i12;
        this.needsFollowUp = i13;
        this.minFutureNextAttemptAtMs = l10;
    }

    public final int getClaimable() {
        return this.claimable;
    }

    public final int getDetecting() {
        return this.detecting;
    }

    public final int getDueNow() {
        return this.dueNow;
    }

    public final int getNeedsFollowUp() {
        return this.needsFollowUp;
    }

    public final int getTotal() {
        return this.total;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof RecordingUploadQueueSnapshot)) {
            return false;
        }
        RecordingUploadQueueSnapshot recordingUploadQueueSnapshot = (RecordingUploadQueueSnapshot) obj;
        // The ints compare with ==, while the Long goes through Intrinsics.areEqual, since == on two Long
        // objects would compare identity.
        return this.total == recordingUploadQueueSnapshot.total && this.claimable == recordingUploadQueueSnapshot.claimable && this.detecting == recordingUploadQueueSnapshot.detecting && this.dueNow == recordingUploadQueueSnapshot.dueNow && this.needsFollowUp == recordingUploadQueueSnapshot.needsFollowUp && Intrinsics.areEqual(this.minFutureNextAttemptAtMs, recordingUploadQueueSnapshot.minFutureNextAttemptAtMs);
    }

    @Override
    public final int hashCode() {
        // The hash starts from total times 31 and folds each later count in with
        // HashUtils.combine; a null time adds 0. Adding a field means extending equals, this chain
        // and toString together.
        int iHashCode = Integer.hashCode(this.total) * 31;
        int iCombine = HashUtils.combine(this.claimable, iHashCode, 31);
        int iCombine2 = HashUtils.combine(this.detecting, iCombine, 31);
        int iCombine3 = HashUtils.combine(this.dueNow, iCombine2, 31);
        int iCombine4 = HashUtils.combine(this.needsFollowUp, iCombine3, 31);
        Long l10 = this.minFutureNextAttemptAtMs;
        return iCombine4 + (l10 == null ? 0 : l10.hashCode());
    }

    @Override
    public final String toString() {
        StringBuilder sb2 = BuilderUtils.newBuilder(this.total, this.claimable, "RecordingUploadQueueSnapshot(total=", ", claimable=", ", detecting=");
        AppendUtils.appendInts(sb2, this.detecting, ", dueNow=", this.dueNow, ", needsFollowUp=");
        return sb2.append(this.needsFollowUp).append(", minFutureNextAttemptAtMs=").append(this.minFutureNextAttemptAtMs).append(")").toString();
    }
}
