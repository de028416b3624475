/*
 * An immutable campaign summary with an id, name, status, total lead count and counts of pending,
 * in-progress and completed leads. The constructor rejects a null name or status. equals, hashCode
 * and toString use all seven fields in constructor order.
 */
package app.dashboard;

import kotlin.jvm.internal.Intrinsics;

public final class CampaignItem {
    public final long id;
    public final String name;
    public final String status;
    public final int leadsCount;
    public final int pendingCount;
    public final int inProgressCount;
    public final int completedCount;

    public CampaignItem(long id, String name, String status, int leadsCount, int pendingCount, int inProgressCount, int completedCount) {
        // Because name and status are rejected when null, hashCode can call their hashCode
        // directly without null handling.
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(status, "status");
        this.id = id;
        this.name = name;
        this.status = status;
        this.leadsCount = leadsCount;
        this.pendingCount = pendingCount;
        this.inProgressCount = inProgressCount;
        this.completedCount = completedCount;
    }

    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof CampaignItem)) {
            return false;
        }
        CampaignItem campaignItem = (CampaignItem) other;
        // A single short-circuit expression that checks the id first, then the strings, then the
        // four counts. Nothing here requires the pending, in-progress and completed counts to add
        // up to leadsCount.
        return this.id == campaignItem.id && Intrinsics.areEqual(this.name, campaignItem.name) && Intrinsics.areEqual(this.status, campaignItem.status) && this.leadsCount == campaignItem.leadsCount && this.pendingCount == campaignItem.pendingCount && this.inProgressCount == campaignItem.inProgressCount && this.completedCount == campaignItem.completedCount;
    }

    /**
     * A 31-multiplier fold in declaration order, seeded with Long.hashCode(id).
     */
    public final int hashCode() {
        int result = Long.hashCode(this.id);
        result = result * 31 + this.name.hashCode();
        result = result * 31 + this.status.hashCode();
        result = result * 31 + Integer.hashCode(this.leadsCount);
        result = result * 31 + Integer.hashCode(this.pendingCount);
        result = result * 31 + Integer.hashCode(this.inProgressCount);
        return result * 31 + Integer.hashCode(this.completedCount);
    }

    /**
     * Prints all seven fields by name, for example "CampaignItem(id=1, name=…, status=…,
     * leadsCount=…, …)".
     */
    public final String toString() {
        StringBuilder sb = new StringBuilder("CampaignItem(id=");
        sb.append(this.id);
        sb.append(", name=");
        sb.append(this.name);
        sb.append(", status=");
        sb.append(this.status);
        sb.append(", leadsCount=");
        sb.append(this.leadsCount);
        sb.append(", pendingCount=");
        sb.append(this.pendingCount);
        sb.append(", inProgressCount=");
        sb.append(this.inProgressCount);
        sb.append(", completedCount=");
        sb.append(this.completedCount);
        sb.append(")");
        return sb.toString();
    }
}
