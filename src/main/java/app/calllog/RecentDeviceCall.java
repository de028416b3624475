/*
 * Immutable value holding a phone number, start time in milliseconds, duration in seconds, call
 * type and device call log id, with equality over all five fields and a matching hash and
 * toString.
 */
package app.calllog;

import hashing.HashUtils;
import kotlin.jvm.internal.Intrinsics;
import app.common.AppLogger;

public final class RecentDeviceCall {

    public final String phoneNumber;
    public final long startedAtMs;
    public final int durationSec;
    public final String callType;
    public final long deviceCallLogId;

    /**
     * The parameter order differs from the field order: duration, start time and log id come
     * first, then number and type. Positional calls must follow this signature, because the three
     * numbers are easy to swap.
     */
    public RecentDeviceCall(int durationSec, long startedAtMs, long deviceCallLogId, String phoneNumber, String callType) {
        this.phoneNumber = phoneNumber;
        this.startedAtMs = startedAtMs;
        this.durationSec = durationSec;
        this.callType = callType;
        this.deviceCallLogId = deviceCallLogId;
    }

    /**
     * Compares every field, numbers with != and strings with Intrinsics.areEqual. Two records with
     * identical call data but different deviceCallLogId values are not equal.
     */
    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof RecentDeviceCall)) {
            return false;
        }
        RecentDeviceCall recentDeviceCall = (RecentDeviceCall) obj;
        if (!Intrinsics.areEqual(this.phoneNumber, recentDeviceCall.phoneNumber)) {
            return false;
        }
        if (this.startedAtMs != recentDeviceCall.startedAtMs) {
            return false;
        }
        if (this.durationSec != recentDeviceCall.durationSec) {
            return false;
        }
        if (!Intrinsics.areEqual(this.callType, recentDeviceCall.callType)) {
            return false;
        }
        if (this.deviceCallLogId != recentDeviceCall.deviceCallLogId) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Folds phoneNumber, startedAtMs, durationSec and callType in that order with multiplier
        // 31 through the HashUtils and AppLogger helpers, then adds the Long hash of
        // deviceCallLogId. It covers the same fields as equals, so equal records hash alike.
        return Long.hashCode(this.deviceCallLogId) + HashUtils.mixString(HashUtils.mixInt(this.durationSec, AppLogger.mixLong(this.startedAtMs, this.phoneNumber.hashCode() * 31, 31), 31), this.callType, 31);
    }

    @Override
    public final String toString() {
        return "RecentDeviceCall(phoneNumber=" + this.phoneNumber + ", startedAtMs=" + this.startedAtMs + ", durationSec=" + this.durationSec + ", callType=" + this.callType + ", deviceCallLogId=" + this.deviceCallLogId + ")";
    }
}
