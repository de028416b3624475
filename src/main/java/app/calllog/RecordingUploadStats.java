/*
 * Immutable value holding seven counts, an optional batch limit, two strings and a flag. It is
 * compared, hashed and printed over all eleven fields. It has no behavior beyond these value
 * methods, and every field is public final.
 */
package app.calllog;

import format.AppendUtils;

import text.BuilderUtils;

import hashing.HashUtils;
import kotlin.jvm.internal.Intrinsics;

public final class RecordingUploadStats {
    public final int deviceMissingMobile;
    public final int deviceMissingSim;
    public final int deviceMissingTotal;
    public final int agentMissingTotalWeb;
    public final int notOnThisDevice;
    public final int activeBatchCount;
    public final int pendingAfterActiveBatch;
    public final Integer uploadBatchLimit;
    public final String priority;
    public final String statsNote;
    public final boolean listMayTruncate;

    /**
     * The seven ints come first and are positional, in field order from deviceMissingMobile to
     * pendingAfterActiveBatch. Nothing here checks that deviceMissingTotal equals the mobile and
     * SIM counts added together, so any such relation is up to the caller.
     */
    public RecordingUploadStats(int i2, int i10, int i11, int i12, int i13, int i14, int i15, Integer num, String priority, String str, boolean z) {
        this.deviceMissingMobile = i2;
        this.deviceMissingSim = i10;
        this.deviceMissingTotal = i11;
        this.agentMissingTotalWeb = i12;
        this.notOnThisDevice = i13;
        this.activeBatchCount = i14;
        this.pendingAfterActiveBatch = i15;
        this.uploadBatchLimit = num;
        this.priority = priority;
        this.statsNote = str;
        this.listMayTruncate = z;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof RecordingUploadStats)) {
            return false;
        }
        RecordingUploadStats recordingUploadStats = (RecordingUploadStats) obj;
        // Primitive fields compare with ==, the Integer and both Strings go through Intrinsics.areEqual, and
        // the boolean is compared last.
        return this.deviceMissingMobile == recordingUploadStats.deviceMissingMobile && this.deviceMissingSim == recordingUploadStats.deviceMissingSim && this.deviceMissingTotal == recordingUploadStats.deviceMissingTotal && this.agentMissingTotalWeb == recordingUploadStats.agentMissingTotalWeb && this.notOnThisDevice == recordingUploadStats.notOnThisDevice && this.activeBatchCount == recordingUploadStats.activeBatchCount && this.pendingAfterActiveBatch == recordingUploadStats.pendingAfterActiveBatch && Intrinsics.areEqual(this.uploadBatchLimit, recordingUploadStats.uploadBatchLimit) && Intrinsics.areEqual(this.priority, recordingUploadStats.priority) && Intrinsics.areEqual(this.statsNote, recordingUploadStats.statsNote) && this.listMayTruncate == recordingUploadStats.listMayTruncate;
    }

    @Override
    public final int hashCode() {
        // The chain starts at deviceMissingMobile times 31 and folds each following int in with
        // HashUtils.combine.
        int iHashCode = Integer.hashCode(this.deviceMissingMobile) * 31;
        int iCombine = HashUtils.combine(this.deviceMissingSim, iHashCode, 31);
        int iCombine2 = HashUtils.combine(this.deviceMissingTotal, iCombine, 31);
        int iCombine3 = HashUtils.combine(this.agentMissingTotalWeb, iCombine2, 31);
        int iCombine4 = HashUtils.combine(this.notOnThisDevice, iCombine3, 31);
        int iCombine5 = HashUtils.combine(this.activeBatchCount, iCombine4, 31);
        int iCombine6 = HashUtils.combine(this.pendingAfterActiveBatch, iCombine5, 31);
        // uploadBatchLimit adds 0 when null, and the sum is multiplied by 31 before priority is
        // folded in with HashUtils.combineString.
        Integer num = this.uploadBatchLimit;
        int iCombine7 = HashUtils.combineString((iCombine6 + (num == null ? 0 : num.hashCode())) * 31, this.priority, 31);
        String str = this.statsNote;
        // statsNote likewise adds 0 when null. The sum is then multiplied by 31, and the flag's
        // Boolean.hashCode (1231 for true, 1237 for false) is added last.
        int iCombine8 = (iCombine7 + (str != null ? str.hashCode() : 0)) * 31;
        return Boolean.hashCode(this.listMayTruncate) + iCombine8;
    }

    @Override
    public final String toString() {
        StringBuilder sb2 = BuilderUtils.newBuilder(this.deviceMissingMobile, this.deviceMissingSim, "RecordingUploadStats(deviceMissingMobile=", ", deviceMissingSim=",
                ", deviceMissingTotal=");
        AppendUtils.appendInts(sb2, this.deviceMissingTotal, ", agentMissingTotalWeb=", this.agentMissingTotalWeb, ", notOnThisDevice=");
        AppendUtils.appendInts(sb2, this.notOnThisDevice, ", activeBatchCount=", this.activeBatchCount, ", pendingAfterActiveBatch=");
        // Fields print in declaration order; a null uploadBatchLimit prints as null through
        // StringBuilder.append(Object).
        sb2.append(this.pendingAfterActiveBatch);
        sb2.append(", uploadBatchLimit=");
        sb2.append(this.uploadBatchLimit);
        sb2.append(", priority=");
        AppendUtils.appendStrings(sb2, this.priority, ", statsNote=", this.statsNote, ", listMayTruncate=");
        return sb2.append(this.listMayTruncate).append(")").toString();
    }
}
