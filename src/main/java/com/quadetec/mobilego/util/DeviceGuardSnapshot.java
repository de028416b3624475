/*
 * Immutable snapshot of a device guard policy: whether a policy is present and active, whether
 * number masking is forced, whether keypad dialing is allowed, a policy version, a kiosk package
 * and an authority string. GuardContentObserver builds the all-off form of it when the policy
 * changes and stores it in DeviceGuardPolicy.snapshot before a forced refresh.
 */
package com.quadetec.mobilego.util;

import kotlin.jvm.internal.Intrinsics;

public final class DeviceGuardSnapshot {
    public final boolean present;
    public final boolean guardActive;
    public final boolean forceNumberMasking;
    public final boolean allowKeypadDial;
    public final int policyVersion;
    public final String kioskPackage;
    @org.jetbrains.annotations.NotNull
    public final String authority;

    /**
     * The int argument is never read; this builds the all-off snapshot with every flag false,
     * version 0 and empty strings, the same values GuardContentObserver uses as its reset state.
     */
    public DeviceGuardSnapshot(int dummy) {
        this(false, false, false, false, 0, "", "");
    }

    public DeviceGuardSnapshot(boolean present, boolean guardActive, boolean forceNumberMasking, boolean allowKeypadDial, int policyVersion, String kioskPackage, @org.jetbrains.annotations.NotNull String authority) {
        // Only authority is null-checked; kioskPackage is stored as given.
        Intrinsics.checkNotNullParameter(authority, "authority");
        this.present = present;
        this.guardActive = guardActive;
        this.forceNumberMasking = forceNumberMasking;
        this.allowKeypadDial = allowKeypadDial;
        this.policyVersion = policyVersion;
        this.kioskPackage = kioskPackage;
        this.authority = authority;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof DeviceGuardSnapshot)) return false;
        DeviceGuardSnapshot deviceGuardSnapshot = (DeviceGuardSnapshot) other;
        // Equality requires all seven fields to match, including policyVersion, so two snapshots
        // that differ only in version are distinct.
        return this.present == deviceGuardSnapshot.present && this.guardActive == deviceGuardSnapshot.guardActive && this.forceNumberMasking == deviceGuardSnapshot.forceNumberMasking && this.allowKeypadDial == deviceGuardSnapshot.allowKeypadDial && this.policyVersion == deviceGuardSnapshot.policyVersion && Intrinsics.areEqual(this.kioskPackage, deviceGuardSnapshot.kioskPackage) && Intrinsics.areEqual(this.authority, deviceGuardSnapshot.authority);
    }

    @Override
    public int hashCode() {
        int hash = Boolean.hashCode(this.present);
        hash = hash * 31 + Boolean.hashCode(this.guardActive);
        hash = hash * 31 + Boolean.hashCode(this.forceNumberMasking);
        hash = hash * 31 + Boolean.hashCode(this.allowKeypadDial);
        hash = hash * 31 + Integer.hashCode(this.policyVersion);
        hash = hash * 31 + this.kioskPackage.hashCode();
        hash = hash * 31 + this.authority.hashCode();
        return hash;
    }

    @Override
    public String toString() {
        // Prints under the label Snapshot, which DashboardSnapshot also uses, so only the field
        // names in log lines tell the two apart.
        return "Snapshot(" +
                "present=" + this.present + ", " +
                "guardActive=" + this.guardActive + ", " +
                "forceNumberMasking=" + this.forceNumberMasking + ", " +
                "allowKeypadDial=" + this.allowKeypadDial + ", " +
                "policyVersion=" + this.policyVersion + ", " +
                "kioskPackage=" + this.kioskPackage + ", " +
                "authority=" + this.authority +
                ")";
    }
}
