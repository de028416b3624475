/*
 * Value pair of a campaign status and name, both required to be non-null by the constructor. Two
 * instances are equal when both strings match. hashCode is status.hashCode() * 31 +
 * name.hashCode(), so equal instances always hash alike.
 */
package app.calllog;

import hashing.HashUtils;

import kotlin.jvm.internal.Intrinsics;

public final class CampaignStatusInfo {

    public final String status;

    public final String name;

    public CampaignStatusInfo(String status, String name) {
        Intrinsics.checkNotNullParameter(status, "status");
        Intrinsics.checkNotNullParameter(name, "name");
        this.status = status;
        this.name = name;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CampaignStatusInfo)) {
            return false;
        }
        CampaignStatusInfo campaignStatusInfo = (CampaignStatusInfo) obj;
        if (!Intrinsics.areEqual(this.status, campaignStatusInfo.status)) {
            return false;
        }
        return Intrinsics.areEqual(this.name, campaignStatusInfo.name);
    }

    @Override
    public final int hashCode() {
        // Order matters here. Swapping status and name changes the weight on each string, so the
        // swapped pair usually hashes differently.
        return this.name.hashCode() + (this.status.hashCode() * 31);
    }

    @Override
    public final String toString() {
        return HashUtils.concat("CampaignStatusInfo(status=", this.status, ", name=", this.name, ")");
    }
}
