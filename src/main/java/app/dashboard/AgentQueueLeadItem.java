/*
 * An immutable record for one lead in an agent's call queue. It holds the lead id and campaign id,
 * the campaign name, the lead's name and phone, a status, an assignment time, a call count, a
 * display phone string and a nullable masking flag. The constructor rejects null for the three
 * required strings. equals, hashCode and toString then cover all ten fields in constructor order.
 */
package app.dashboard;

import kotlin.jvm.internal.Intrinsics;

public final class AgentQueueLeadItem {
    public final long id;
    public final long campaignId;
    public final String campaignName;
    public final String leadName;
    public final String leadPhone;
    public final String status;
    public final String assignedAt;
    public final int callCount;
    /**
     * A separate string from leadPhone. It may be null, and a null value hashes as 0.
     */
    public final String phoneDisplay;
    /**
     * A nullable Boolean, so it has three states. Null hashes to 0 and equals only another null.
     */
    public final Boolean numberMasked;

    public AgentQueueLeadItem(
            long id,
            long campaignId,
            String campaignName,
            String leadName,
            String leadPhone,
            String status,
            String assignedAt,
            int callCount,
            String phoneDisplay,
            Boolean numberMasked
    ) {
        // Only leadName, leadPhone and status are checked. A null in any of them throws before any
        // field is assigned, so no half-built item exists.
        Intrinsics.checkNotNullParameter(leadName, "leadName");
        Intrinsics.checkNotNullParameter(leadPhone, "leadPhone");
        Intrinsics.checkNotNullParameter(status, "status");
        this.id = id;
        this.campaignId = campaignId;
        this.campaignName = campaignName;
        this.leadName = leadName;
        this.leadPhone = leadPhone;
        this.status = status;
        this.assignedAt = assignedAt;
        this.callCount = callCount;
        this.phoneDisplay = phoneDisplay;
        this.numberMasked = numberMasked;
    }

    /**
     * Checks the ids, then the strings through Intrinsics.areEqual (null equals null), then
     * callCount and numberMasked, and returns false at the first difference.
     */
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof AgentQueueLeadItem other)) return false;
        if (this.id != other.id) return false;
        if (this.campaignId != other.campaignId) return false;
        if (!Intrinsics.areEqual(this.campaignName, other.campaignName)) return false;
        if (!Intrinsics.areEqual(this.leadName, other.leadName)) return false;
        if (!Intrinsics.areEqual(this.leadPhone, other.leadPhone)) return false;
        if (!Intrinsics.areEqual(this.status, other.status)) return false;
        if (!Intrinsics.areEqual(this.assignedAt, other.assignedAt)) return false;
        if (this.callCount != other.callCount) return false;
        if (!Intrinsics.areEqual(this.phoneDisplay, other.phoneDisplay)) return false;
        return Intrinsics.areEqual(this.numberMasked, other.numberMasked);
    }

    /**
     * A 31-multiplier fold in declaration order. The two long ids go through Long.hashCode, and a
     * null assignedAt, phoneDisplay or numberMasked each adds 0.
     */
    public final int hashCode() {
        int result = Long.hashCode(this.id);
        result = result * 31 + Long.hashCode(this.campaignId);
        result = result * 31 + this.campaignName.hashCode();
        result = result * 31 + this.leadName.hashCode();
        result = result * 31 + this.leadPhone.hashCode();
        result = result * 31 + this.status.hashCode();
        int dateHash = this.assignedAt == null ? 0 : this.assignedAt.hashCode();
        result = result * 31 + dateHash;
        result = result * 31 + Integer.hashCode(this.callCount);
        int phoneHash = this.phoneDisplay == null ? 0 : this.phoneDisplay.hashCode();
        result = result * 31 + phoneHash;
        return result * 31 + (this.numberMasked == null ? 0 : this.numberMasked.hashCode());
    }

    /**
     * Prints all ten fields by name, including the raw leadPhone.
     */
    public final String toString() {
        StringBuilder sb = new StringBuilder("AgentQueueLeadItem(id=");
        sb.append(this.id);
        sb.append(", campaignId=");
        sb.append(this.campaignId);
        sb.append(", campaignName=");
        sb.append(this.campaignName);
        sb.append(", leadName=");
        sb.append(this.leadName);
        sb.append(", leadPhone=");
        sb.append(this.leadPhone);
        sb.append(", status=");
        sb.append(this.status);
        sb.append(", assignedAt=");
        sb.append(this.assignedAt);
        sb.append(", callCount=");
        sb.append(this.callCount);
        sb.append(", phoneDisplay=");
        sb.append(this.phoneDisplay);
        sb.append(", numberMasked=");
        sb.append(this.numberMasked);
        sb.append(")");
        return sb.toString();
    }
}
