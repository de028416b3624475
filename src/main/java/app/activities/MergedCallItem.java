/*
 * Holds one call-log entry as an immutable value: a numeric id plus lead, campaign, recording,
 * follow-up, SIM-call and disposition details. All fields are set once in the constructor.
 * Equality, hashing and the text form cover all sixteen fields, so two items are equal only when
 * every field matches, and equal items always hash alike.
 */
package app.activities;

import com.quadetec.mobilego.data.remote.models.response.ActivityDisposition;

import kotlin.jvm.internal.Intrinsics;

public final class MergedCallItem {
    public final String activityType;
    public final String callDisplayType;
    public final String callSource;
    public final String campaignName;
    public final String createdAt;
    public final String directionLabel;
    /**
     * May be null; hashCode then adds 0 for it as the last step.
     */
    public final ActivityDisposition disposition;
    /**
     * Boxed, so it may be null; hashing counts null as 0.
     */
    public final Integer durationSeconds;
    public final String followupDate;
    /**
     * A primitive, so equals compares it with != before any object field.
     */
    public final long id;
    public final String leadName;
    public final String leadPhone;
    public final String notes;
    public final String recordingFileName;
    public final String recordingUrl;
    /**
     * Boxed and possibly null, so it is compared as an object in equals and hashed as 0 when
     * absent.
     */
    public final Long simCallId;

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof MergedCallItem)) {
            return false;
        }
        MergedCallItem other = (MergedCallItem) obj;
        if (this.id != other.id || !Intrinsics.areEqual((Object) this.activityType, (Object) other.activityType) || !Intrinsics.areEqual((Object) this.campaignName, (Object) other.campaignName) || !Intrinsics.areEqual((Object) this.leadName, (Object) other.leadName) || !Intrinsics.areEqual((Object) this.leadPhone, (Object) other.leadPhone) || !Intrinsics.areEqual((Object) this.createdAt, (Object) other.createdAt) || !Intrinsics.areEqual((Object) this.notes, (Object) other.notes) || !Intrinsics.areEqual((Object) this.recordingUrl, (Object) other.recordingUrl) || !Intrinsics.areEqual((Object) this.recordingFileName, (Object) other.recordingFileName) || !Intrinsics.areEqual((Object) this.durationSeconds, (Object) other.durationSeconds) || !Intrinsics.areEqual((Object) this.callSource, (Object) other.callSource) || !Intrinsics.areEqual((Object) this.directionLabel, (Object) other.directionLabel) || !Intrinsics.areEqual((Object) this.callDisplayType, (Object) other.callDisplayType) || !Intrinsics.areEqual((Object) this.followupDate, (Object) other.followupDate) || !Intrinsics.areEqual((Object) this.simCallId, (Object) other.simCallId) || !Intrinsics.areEqual((Object) this.disposition, (Object) other.disposition)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // i stays 0 when disposition is null, so the final step then adds nothing.
        int i = 0;
        int hash1 = ((Long.hashCode(this.id) * 31) + this.activityType.hashCode()) * 31;
        String campaignName = this.campaignName;
        int hash2 = (hash1 + (campaignName == null ? 0 : campaignName.hashCode())) * 31;
        String leadName = this.leadName;
        int hash3 = (hash2 + (leadName == null ? 0 : leadName.hashCode())) * 31;
        String leadPhone = this.leadPhone;
        int hash4 = (hash3 + (leadPhone == null ? 0 : leadPhone.hashCode())) * 31;
        String createdAt = this.createdAt;
        int hash5 = (hash4 + (createdAt == null ? 0 : createdAt.hashCode())) * 31;
        String notes = this.notes;
        int hash6 = (hash5 + (notes == null ? 0 : notes.hashCode())) * 31;
        String recordingUrl = this.recordingUrl;
        int hash7 = (hash6 + (recordingUrl == null ? 0 : recordingUrl.hashCode())) * 31;
        String recordingFileName = this.recordingFileName;
        int hash8 = (hash7 + (recordingFileName == null ? 0 : recordingFileName.hashCode())) * 31;
        Integer durationSeconds = this.durationSeconds;
        int hash9 = (hash8 + (durationSeconds == null ? 0 : durationSeconds.hashCode())) * 31;
        String callSource = this.callSource;
        int hash10 = (((hash9 + (callSource == null ? 0 : callSource.hashCode())) * 31) + this.directionLabel.hashCode()) * 31;
        String callDisplayType = this.callDisplayType;
        int hash11 = (hash10 + (callDisplayType == null ? 0 : callDisplayType.hashCode())) * 31;
        String followupDate = this.followupDate;
        int hash12 = (hash11 + (followupDate == null ? 0 : followupDate.hashCode())) * 31;
        Long simCallId = this.simCallId;
        int hash13 = (hash12 + (simCallId == null ? 0 : simCallId.hashCode())) * 31;
        ActivityDisposition disposition = this.disposition;
        if (disposition != null) {
            i = disposition.hashCode();
        }
        return hash13 + i;
    }

    @Override
    public final String toString() {
        return "MergedCallItem(id=" + this.id + ", activityType=" + this.activityType + ", campaignName=" + this.campaignName + ", leadName=" + this.leadName + ", leadPhone=" + this.leadPhone + ", createdAt=" + this.createdAt + ", notes=" + this.notes + ", recordingUrl=" + this.recordingUrl + ", recordingFileName=" + this.recordingFileName + ", durationSeconds=" + this.durationSeconds + ", callSource=" + this.callSource + ", directionLabel=" + this.directionLabel + ", callDisplayType=" + this.callDisplayType + ", followupDate=" + this.followupDate + ", simCallId=" + this.simCallId + ", disposition=" + this.disposition + ')';
    }

    /**
     * Stores every argument as given. activityType is passed to Intrinsics.checkNotNullParameter along with its name before
     * any field is set.
     */
    public MergedCallItem(long id, String activityType, String campaignName, String leadName, String leadPhone, String createdAt, String notes, String recordingUrl, String recordingFileName, Integer durationSeconds, String callSource, String directionLabel, String callDisplayType, String followupDate, Long simCallId, ActivityDisposition disposition) {
        Intrinsics.checkNotNullParameter(activityType, "activityType");
        this.id = id;
        this.activityType = activityType;
        this.campaignName = campaignName;
        this.leadName = leadName;
        this.leadPhone = leadPhone;
        this.createdAt = createdAt;
        this.notes = notes;
        this.recordingUrl = recordingUrl;
        this.recordingFileName = recordingFileName;
        this.durationSeconds = durationSeconds;
        this.callSource = callSource;
        this.directionLabel = directionLabel;
        this.callDisplayType = callDisplayType;
        this.followupDate = followupDate;
        this.simCallId = simCallId;
        this.disposition = disposition;
    }
}
