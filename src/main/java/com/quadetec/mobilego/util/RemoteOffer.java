/*
 * Holds a remote update offer: a version text, an APK URL, whether the update is forced and
 * whether one is available. apkUrl is passed to Intrinsics.checkNotNullParameter on construction, and equals, hashCode and
 * toString all use the four fields.
 */
package com.quadetec.mobilego.util;

import kotlin.jvm.internal.Intrinsics;

public final class RemoteOffer {
    public final String version;
    public final String apkUrl;
    public final boolean force;
    public final boolean updateAvailable;

    public RemoteOffer(String version, String apkUrl, boolean force, boolean updateAvailable) {
        Intrinsics.checkNotNullParameter(apkUrl, "apkUrl");
        this.version = version;
        this.apkUrl = apkUrl;
        this.force = force;
        this.updateAvailable = updateAvailable;
    }

    @Override // java.lang.Object
    public final boolean equals(Object that) {
        if (this == that) {
            return true;
        }
        if (!(that instanceof RemoteOffer)) {
            return false;
        }
        RemoteOffer remoteOffersListRemoteOffersOffers = (RemoteOffer) that;
        // Version and URL are compared through Intrinsics.areEqual and the two flags directly, so the same
        // version with a different force flag counts as a different offer.
        return Intrinsics.areEqual(this.version, remoteOffersListRemoteOffersOffers.version) && Intrinsics.areEqual(this.apkUrl, remoteOffersListRemoteOffersOffers.apkUrl) && this.force == remoteOffersListRemoteOffersOffers.force && this.updateAvailable == remoteOffersListRemoteOffersOffers.updateAvailable;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        // Folds version, apkUrl, force and then updateAvailable with multiplier 31.
        // version.hashCode is called directly, so hashing requires a non-null version.
        int iE = (this.version.hashCode() * 31 + this.apkUrl.hashCode()) * 31;
        return Boolean.hashCode(this.updateAvailable) + (iE + Boolean.hashCode(this.force)) * 31;
    }

    @Override // java.lang.Object
    public final String toString() {
        // the builder starts with the first text pieces, and the two flags are appended after them.
        StringBuilder sbConcatStrings = new StringBuilder("RemoteOffer(version=").append(this.version).append(", apkUrl=").append(this.apkUrl).append(", force=");
        sbConcatStrings.append(this.force);
        sbConcatStrings.append(", updateAvailable=");
        sbConcatStrings.append(this.updateAvailable);
        sbConcatStrings.append(")");
        return sbConcatStrings.toString();
    }
}
