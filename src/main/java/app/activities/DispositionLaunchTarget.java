/*
 * Immutable value that identifies one call whose disposition is to be opened, made of two
 * primitive ids and four nullable references. equals, hashCode and toString give it value
 * semantics, so two targets with equal fields can stand in for each other as map or set keys.
 */
package app.activities;

import kotlin.jvm.internal.Intrinsics;

public final class DispositionLaunchTarget {
    public final long simCallId;
    public final long mobileCallLogId;
    public final String callSource;
    public final Long campaignId;
    public final Long campaignLeadId;
    public final String phoneNumber;

    public DispositionLaunchTarget(long simCallId, long mobileCallLogId, String callSource, Long campaignId, Long campaignLeadId, String phoneNumber) {
        this.simCallId = simCallId;
        this.mobileCallLogId = mobileCallLogId;
        this.callSource = callSource;
        this.campaignId = campaignId;
        this.campaignLeadId = campaignLeadId;
        this.phoneNumber = phoneNumber;
    }

    /**
     * Fields are compared in declaration order. The two longs use != and the four references use
     * Intrinsics.areEqual, which treats two nulls as equal. The first mismatch returns false at
     * once.
     */
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof DispositionLaunchTarget)) return false;
        DispositionLaunchTarget target = (DispositionLaunchTarget) other;
        if (this.simCallId != target.simCallId) return false;
        if (this.mobileCallLogId != target.mobileCallLogId) return false;
        if (!Intrinsics.areEqual(this.callSource, target.callSource)) return false;
        if (!Intrinsics.areEqual(this.campaignId, target.campaignId)) return false;
        if (!Intrinsics.areEqual(this.campaignLeadId, target.campaignLeadId)) return false;
        if (!Intrinsics.areEqual(this.phoneNumber, target.phoneNumber)) return false;
        return true;
    }

    public final int hashCode() {
        // Each field is folded in as hash = (hash + fieldHash) * 31, with 0 for a null reference,
        // so a null callSource adds 0 before the next multiplication. The mobileCallLogId step
        // is folded the same way with the running hash and 31.
        int hash = Long.hashCode(this.simCallId) * 31;
        int leadHash = (hash + Long.hashCode(this.mobileCallLogId)) * 31;
        String leadStr = this.callSource;
        int strHash = (leadHash + (leadStr == null ? 0 : leadStr.hashCode())) * 31;
        Long campHash = this.campaignId;
        int campHashVal = (strHash + (campHash == null ? 0 : campHash.hashCode())) * 31;
        Long leadIdHash = this.campaignLeadId;
        int leadIdHashVal = (campHashVal + (leadIdHash == null ? 0 : leadIdHash.hashCode())) * 31;
        String phoneStr = this.phoneNumber;
        return leadIdHashVal + (phoneStr != null ? phoneStr.hashCode() : 0);
    }

    public final String toString() {
        // The text has the form DispositionLaunchTarget(simCallId=..., mobileCallLogId=..., ...,
        // phoneNumber=...). Null values in the middle fields are appended as the word null.
        StringBuilder builder = new StringBuilder("DispositionLaunchTarget(simCallId=").append(this.simCallId).append(", mobileCallLogId=");
        builder.append(this.mobileCallLogId);
        builder.append(", callSource=");
        builder.append(this.callSource);
        builder.append(", campaignId=");
        builder.append(this.campaignId);
        builder.append(", campaignLeadId=");
        builder.append(this.campaignLeadId);
        String result = builder.append(", phoneNumber=").append(this.phoneNumber).append(")").toString();
        return result;
    }
}
