/*
 * An immutable value record for one recording upload that was removed from retrying. It holds the
 * call id, upload type, file path, optional contact details, the last error, the retry count and
 * the removal time. equals, hashCode and toString all walk the nine fields in constructor order. A
 * field added later must therefore be added to all three, or equal items could hash differently.
 */
package app.calllog;

import kotlin.jvm.internal.Intrinsics;

public final class RecordingRetryItem {
    public final long callId;
    public final String uploadType;
    public final String filePath;
    public final String contactName;
    public final String phoneNumber;
    public final String startedAt;
    public final String error;
    public final int retryCount;
    /**
     * Removal time in milliseconds, compared exactly in equals, so two otherwise identical items
     * removed at different moments are not equal.
     */
    public final long removedAtMs;

    public RecordingRetryItem(
            long callId,
            String uploadType,
            String filePath,
            String contactName,
            String phoneNumber,
            String startedAt,
            String error,
            int retryCount,
            long removedAtMs
    ) {
        this.callId = callId;
        this.uploadType = uploadType;
        this.filePath = filePath;
        this.contactName = contactName;
        this.phoneNumber = phoneNumber;
        this.startedAt = startedAt;
        this.error = error;
        this.retryCount = retryCount;
        this.removedAtMs = removedAtMs;
    }

    /**
     * Returns false at the first field that differs. Intrinsics.areEqual treats two nulls as
     * equal, so items that both lack a contact name, phone number, start time or error still match
     * on that field.
     */
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof RecordingRetryItem other)) return false;
        if (this.callId != other.callId) return false;
        if (!Intrinsics.areEqual(this.uploadType, other.uploadType)) return false;
        if (!Intrinsics.areEqual(this.filePath, other.filePath)) return false;
        if (!Intrinsics.areEqual(this.contactName, other.contactName)) return false;
        if (!Intrinsics.areEqual(this.phoneNumber, other.phoneNumber)) return false;
        if (!Intrinsics.areEqual(this.startedAt, other.startedAt)) return false;
        if (!Intrinsics.areEqual(this.error, other.error)) return false;
        if (this.retryCount != other.retryCount) return false;
        return this.removedAtMs == other.removedAtMs;
    }

    /**
     * Folds each field into the running value by multiplying by 31 and adding the field's hash, in
     * declaration order. A null contactName, phoneNumber, startedAt or error adds 0. For example,
     * callId 5 seeds the result with Long.hashCode(5) = 5 before uploadType is folded in.
     */
    public final int hashCode() {
        int result = Long.hashCode(this.callId);
        result = result * 31 + this.uploadType.hashCode();
        result = result * 31 + this.filePath.hashCode();
        int nameHash = this.contactName == null ? 0 : this.contactName.hashCode();
        result = result * 31 + nameHash;
        int phoneHash = this.phoneNumber == null ? 0 : this.phoneNumber.hashCode();
        result = result * 31 + phoneHash;
        int dateHash = this.startedAt == null ? 0 : this.startedAt.hashCode();
        result = result * 31 + dateHash;
        int errorHash = this.error == null ? 0 : this.error.hashCode();
        result = result * 31 + errorHash;
        result = result * 31 + Integer.hashCode(this.retryCount);
        return result * 31 + Long.hashCode(this.removedAtMs);
    }

    public final String toString() {
        // The printed text starts with "RetryLimitRemovedRecordingItem(" rather than the class
        // name, so that is the prefix to look for in log output.
        StringBuilder sb = new StringBuilder("RetryLimitRemovedRecordingItem(callId=");
        sb.append(this.callId);
        sb.append(", uploadType=");
        sb.append(this.uploadType);
        sb.append(", filePath=");
        sb.append(this.filePath);
        sb.append(", contactName=");
        sb.append(this.contactName);
        sb.append(", phoneNumber=");
        sb.append(this.phoneNumber);
        sb.append(", startedAt=");
        sb.append(this.startedAt);
        sb.append(", error=");
        sb.append(this.error);
        sb.append(", retryCount=");
        sb.append(this.retryCount);
        sb.append(", removedAtMs=");
        sb.append(this.removedAtMs);
        sb.append(")");
        return sb.toString();
    }
}
