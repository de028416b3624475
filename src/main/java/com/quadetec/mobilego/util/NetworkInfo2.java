/*
 * Holds the current network state: whether it is Wi-Fi, whether it is metered, and a label.
 * Equality, hash and text form cover all three values.
 */
package com.quadetec.mobilego.util;

import kotlin.jvm.internal.Intrinsics;

public final class NetworkInfo2 {
    public final boolean isWifi;
    public final boolean isMetered;
    public final String label;

    public NetworkInfo2(boolean isWifiCalledBftertestWifi, boolean isMetered, String label) {
        this.isWifi = isWifiCalledBftertestWifi;
        this.isMetered = isMetered;
        this.label = label;
    }

    @Override // java.lang.Object
    public final boolean equals(Object that) {
        if (this == that) {
            return true;
        }
        if (!(that instanceof NetworkInfo2)) {
            return false;
        }
        NetworkInfo2 networkinfoProductionidtestcasesExceptionextrastoputstuff = (NetworkInfo2) that;
        // The two flags are compared directly, and only label goes through Intrinsics.areEqual.
        if (this.isWifi != networkinfoProductionidtestcasesExceptionextrastoputstuff.isWifi) {
            return false;
        }
        if (this.isMetered != networkinfoProductionidtestcasesExceptionextrastoputstuff.isMetered || !Intrinsics.areEqual(this.label, networkinfoProductionidtestcasesExceptionextrastoputstuff.label)) {
            return false;
        }
        return true;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        // The two flags are folded first through Boolean.hashCode with multiplier 31, and the label's hash
        // is added last.
        return this.label.hashCode() + (Boolean.hashCode(this.isWifi) * 31 + Boolean.hashCode(this.isMetered)) * 31;
    }

    @Override // java.lang.Object
    public final String toString() {
        // The text form begins with NetworkInfo( rather than the class's own name, so log searches
        // need that prefix.
        StringBuilder sb = new StringBuilder("NetworkInfo(isWifi=");
        sb.append(this.isWifi);
        sb.append(", isMetered=");
        sb.append(this.isMetered);
        sb.append(", label=");
        return sb.append(this.label).append(")").toString();
    }
}
