/*
 * Immutable record of a follow-up: its dedupe key, phone, lead id and name, due time in dueMs,
 * campaign and campaign-lead ids, call activity id, and dial and channel settings. Equality covers
 * all eleven fields, and hashCode and toString walk the fields in constructor order. The three
 * must change together when a field is added.
 */
package com.quadetec.mobilego.util;

import hashing.HashUtils;
import kotlin.jvm.internal.Intrinsics;
import app.di2.Utils;

public final class FollowUpTarget {
    public final String channelKey;
    public final String channelLabel;
    public final String dedupeKey;
    public final String dialMode;
    public final long dueMs;
    public final Long callActivityId;
    public final long campaignId;
    public final long campaignLeadId;
    public final Long leadId;
    public final String leadName;
    public final String phone;

    /**
     * dedupeKey and phone are checked up front and throw when null. leadId, callActivityId and the
     * string settings may be null, while dueMs and the campaign ids are primitives and always hold
     * a value.
     */
    public FollowUpTarget(String dedupeKey, String phone, Long leadId, String leadName, long dueMs, long campaignId, long campaignLeadId, Long callActivityId, String dialMode, String channelKey, String channelLabel) {
        Intrinsics.checkNotNullParameter(dedupeKey, "dedupeKey");
        Intrinsics.checkNotNullParameter(phone, "phone");
        this.dedupeKey = dedupeKey;
        this.phone = phone;
        this.leadId = leadId;
        this.leadName = leadName;
        this.dueMs = dueMs;
        this.campaignId = campaignId;
        this.campaignLeadId = campaignLeadId;
        this.callActivityId = callActivityId;
        this.dialMode = dialMode;
        this.channelKey = channelKey;
        this.channelLabel = channelLabel;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof FollowUpTarget)) {
            return false;
        }
        FollowUpTarget other = (FollowUpTarget) obj;
        // Boxed ids and strings go through Intrinsics.areEqual, so two nulls match and Long values
        // compare by value, not by reference.
        return Intrinsics.areEqual(this.dedupeKey, other.dedupeKey) && Intrinsics.areEqual(this.phone, other.phone) && Intrinsics.areEqual(this.leadId, other.leadId) && Intrinsics.areEqual(this.leadName, other.leadName) && this.dueMs == other.dueMs && this.campaignId == other.campaignId && this.campaignLeadId == other.campaignLeadId && Intrinsics.areEqual(this.callActivityId, other.callActivityId) && Intrinsics.areEqual(this.dialMode, other.dialMode) && Intrinsics.areEqual(this.channelKey, other.channelKey) && Intrinsics.areEqual(this.channelLabel, other.channelLabel);
    }

    public final int hashCode() {
        // The hash starts from dedupeKey's hash times 31 and folds in each later field in
        // constructor order with factor 31, counting a null field as 0.
        int iCombineString = HashUtils.combineString(this.dedupeKey.hashCode() * 31, this.phone, 31);
        Long l = this.leadId;
        int i = 0;
        int iHashCode = (iCombineString + (l == null ? 0 : l.hashCode())) * 31;
        String str = this.leadName;
        int iCombineLong = ((((iHashCode + (str == null ? 0 : str.hashCode())) * 31 + Long.hashCode(this.dueMs)) * 31 + Long.hashCode(this.campaignId)) * 31 + Long.hashCode(this.campaignLeadId)) * 31;
        Long l2 = this.callActivityId;
        int iHashCode2 = (iCombineLong + (l2 == null ? 0 : l2.hashCode())) * 31;
        String str2 = this.dialMode;
        int iHashCode3 = (iHashCode2 + (str2 == null ? 0 : str2.hashCode())) * 31;
        String str3 = this.channelKey;
        int iHashCode4 = (iHashCode3 + (str3 == null ? 0 : str3.hashCode())) * 31;
        String str4 = this.channelLabel;
        if (str4 != null) {
            i = str4.hashCode();
        }
        return iHashCode4 + i;
    }

    public final String toString() {
        // The text lists every field in constructor order. leadId and callActivityId are appended
        // directly, so a missing value prints as null.
        StringBuilder sbConcatStrings = Utils.concatStrings("FollowUpTarget(dedupeKey=", this.dedupeKey, ", phone=", this.phone, ", leadId=");
        sbConcatStrings.append(this.leadId);
        sbConcatStrings.append(", leadName=");
        sbConcatStrings.append(this.leadName);
        sbConcatStrings.append(", dueMs=");
        sbConcatStrings.append(this.dueMs);
        Utils.appendLong(sbConcatStrings, ", campaignId=", this.campaignId, ", campaignLeadId=");
        sbConcatStrings.append(this.campaignLeadId);
        sbConcatStrings.append(", callActivityId=");
        sbConcatStrings.append(this.callActivityId);
        Utils.appendStrings4(sbConcatStrings, ", dialMode=", this.dialMode, ", channelKey=", this.channelKey);
        return sbConcatStrings.append(", channelLabel=").append(this.channelLabel).append(")").toString();
    }
}
