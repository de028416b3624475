/*
 * Immutable value holding one missing-recordings result. It carries id lists and detail lists for
 * mobile and SIM, ids that must be uploaded, a queue token, upload statistics, two missing totals,
 * a paused flag and revoked id lists. The constructor stores its twelve arguments as given and
 * rejects null only for the two detail lists and the two revoked lists. equals, hashCode and
 * toString each cover all twelve fields in declaration order. A new field must therefore be added
 * to all three, or equal objects may stop hashing alike.
 */
package app.calllog;

import app.common.AppLogger;
import hashing.HashUtils;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class MissingRecordingsData {

    public final List<Long> mobileIds;

    public final List<Long> simIds;
    public final List<com.quadetec.mobilego.data.remote.models.response.MissingRecordingMobileDetail> mobileDetails;
    public final List<com.quadetec.mobilego.data.remote.models.response.MissingRecordingSimDetail> simDetails;

    public final List mustUploadIds;

    /**
     * queueToken and uploadStats may be null. hashCode counts a null one as 0, and toString prints
     * it as null.
     */
    public final String queueToken;
    public final RecordingUploadStats uploadStats;

    /**
     * Both totals are stored exactly as passed, with no range check, so zero or negative values
     * are kept.
     */
    public final int deviceMissingTotal;

    public final int agentWebMissingTotal;

    public final boolean uploadPaused;

    public final List revokedMobileIds;

    public final List revokedSimIds;

    /**
     * Lists are assigned by reference, so a caller that later changes a passed list also changes
     * what this object compares, hashes and prints.
     */
    public MissingRecordingsData(List mobileIds, List simIds, List mobileDetails, List simDetails, List mustUploadIds, String queueToken, RecordingUploadStats uploadStats, int deviceMissingTotal, int agentWebMissingTotal, boolean uploadPaused, List revokedMobileIds, List revokedSimIds) {
        Intrinsics.checkNotNullParameter(mobileDetails, "mobileDetails");
        Intrinsics.checkNotNullParameter(simDetails, "simDetails");
        Intrinsics.checkNotNullParameter(revokedMobileIds, "revokedMobileIds");
        Intrinsics.checkNotNullParameter(revokedSimIds, "revokedSimIds");
        this.mobileIds = mobileIds;
        this.simIds = simIds;
        this.mobileDetails = mobileDetails;
        this.simDetails = simDetails;
        this.mustUploadIds = mustUploadIds;
        this.queueToken = queueToken;
        this.uploadStats = uploadStats;
        this.deviceMissingTotal = deviceMissingTotal;
        this.agentWebMissingTotal = agentWebMissingTotal;
        this.uploadPaused = uploadPaused;
        this.revokedMobileIds = revokedMobileIds;
        this.revokedSimIds = revokedSimIds;
    }

    /**
     * Only four fields have getters. The rest are read directly as public final fields.
     */
    public final int getAgentWebMissingTotal() {
        return this.agentWebMissingTotal;
    }

    public final List getMobileIds() {
        return this.mobileIds;
    }

    public final List getSimIds() {
        return this.simIds;
    }

    public final RecordingUploadStats getUploadStats() {
        return this.uploadStats;
    }

    /** True when the server lists this mobile call among those missing a recording. */
    public final boolean isRecordingMissing(com.quadetec.mobilego.data.remote.models.response.MissingRecordingMobileDetail detail) {
        return detail != null && this.mobileIds != null && this.mobileIds.contains(detail.getId());
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof MissingRecordingsData)) {
            return false;
        }
        MissingRecordingsData missingRecordingsData = (MissingRecordingsData) obj;
        // Reference fields are compared with Intrinsics.areEqual, which treats two nulls as equal,
        // and the ints and the flag use ==. The first mismatch ends the chain.
        return Intrinsics.areEqual(this.mobileIds, missingRecordingsData.mobileIds) && Intrinsics.areEqual(this.simIds, missingRecordingsData.simIds) && Intrinsics.areEqual(this.mobileDetails, missingRecordingsData.mobileDetails) && Intrinsics.areEqual(this.simDetails, missingRecordingsData.simDetails) && Intrinsics.areEqual(this.mustUploadIds, missingRecordingsData.mustUploadIds) && Intrinsics.areEqual(this.queueToken, missingRecordingsData.queueToken) && Intrinsics.areEqual(this.uploadStats, missingRecordingsData.uploadStats) && this.deviceMissingTotal == missingRecordingsData.deviceMissingTotal && this.agentWebMissingTotal == missingRecordingsData.agentWebMissingTotal && this.uploadPaused == missingRecordingsData.uploadPaused && Intrinsics.areEqual(this.revokedMobileIds, missingRecordingsData.revokedMobileIds) && Intrinsics.areEqual(this.revokedSimIds, missingRecordingsData.revokedSimIds);
    }

    @Override
    public final int hashCode() {
        // Starts from mobileIds.hashCode() * 31 (0 when null), then folds in simIds, mobileDetails, simDetails
        // and mustUploadIds through HashUtils.combineHash with multiplier 31.
        int d = HashUtils.combineHash(HashUtils.combineHash(HashUtils.combineHash(HashUtils.combineHash((this.mobileIds == null ? 0 : this.mobileIds.hashCode()) * 31, 31, this.simIds), 31, this.mobileDetails), 31, this.simDetails), 31, this.mustUploadIds);
        String str = this.queueToken;
        // A null queueToken adds 0 before the running value is multiplied by 31.
        int hashCode = (d + (str == null ? 0 : str.hashCode())) * 31;
        RecordingUploadStats recordingUploadStats = this.uploadStats;
        // uploadStats is added the same way, as 0 when null. Then deviceMissingTotal,
        // agentWebMissingTotal, uploadPaused and revokedMobileIds are folded in, and
        // revokedSimIds.hashCode() is added last with no further multiply.
        return this.revokedSimIds.hashCode() + HashUtils.combineHash(AppLogger.combineBooleanHash(HashUtils.combineIntHash(this.agentWebMissingTotal, HashUtils.combineIntHash(this.deviceMissingTotal, (hashCode + (recordingUploadStats != null ? recordingUploadStats.hashCode() : 0)) * 31, 31), 31), 31, this.uploadPaused), 31, this.revokedMobileIds);
    }

    @Override
    public final String toString() {
        // Fields are copied to locals and appended as name=value pairs in declaration order,
        // wrapped in "MissingRecordingsData(" and ")".
        List list = this.mobileIds;
        List list2 = this.simIds;
        List list3 = this.mobileDetails;
        List list4 = this.simDetails;
        List list5 = this.mustUploadIds;
        String str = this.queueToken;
        RecordingUploadStats recordingUploadStats = this.uploadStats;
        int i2 = this.deviceMissingTotal;
        int i3 = this.agentWebMissingTotal;
        boolean z = this.uploadPaused;
        List list6 = this.revokedMobileIds;
        List list7 = this.revokedSimIds;
        StringBuilder sb = new StringBuilder("MissingRecordingsData(mobileIds=");
        sb.append(list);
        sb.append(", simIds=");
        sb.append(list2);
        sb.append(", mobileDetails=");
        sb.append(list3);
        sb.append(", simDetails=");
        sb.append(list4);
        sb.append(", mustUploadIds=");
        sb.append(list5);
        sb.append(", queueToken=");
        sb.append(str);
        sb.append(", uploadStats=");
        sb.append(recordingUploadStats);
        sb.append(", deviceMissingTotal=");
        sb.append(i2);
        sb.append(", agentWebMissingTotal=");
        sb.append(i3);
        sb.append(", uploadPaused=");
        sb.append(z);
        sb.append(", revokedMobileIds=");
        sb.append(list6);
        sb.append(", revokedSimIds=");
        sb.append(list7);
        sb.append(")");
        return sb.toString();
    }
}
