/*
 * Holds a remote update offer: a version text, an APK URL, whether the update is forced and
 * whether one is available. apkUrl is passed to ia.j_2.e on construction, and equals, hashCode and
 * toString all use the four fields.
 */
package com.quadetec.mobilego.util;

public final class RemoteOffer {
    public final String version;
    public final String apkUrl;
    public final boolean force;
    public final boolean updateAvailable;

    public RemoteOffer(String version, String apkUrl, boolean force, boolean updateAvailable) {
        ia.j_2.e(apkUrl, "apkUrl");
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
        // Version and URL are compared through ia.j_2.a and the two flags directly, so the same
        // version with a different force flag counts as a different offer.
        return ia.j_2.a(this.version, remoteOffersListRemoteOffersOffers.version) && ia.j_2.a(this.apkUrl, remoteOffersListRemoteOffersOffers.apkUrl) && this.force == remoteOffersListRemoteOffersOffers.force && this.updateAvailable == remoteOffersListRemoteOffersOffers.updateAvailable;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        // Folds version, apkUrl, force and then updateAvailable with multiplier 31.
        // version.hashCode is called directly, so hashing requires a non-null version.
        int iE = i1.i_2.e(this.version.hashCode() * 31, this.apkUrl, 31);
        return Boolean.hashCode(this.updateAvailable) + a0.f_2.g(iE, 31, this.force);
    }

    @Override // java.lang.Object
    public final String toString() {
        // t7.f_2.g receives the first text pieces, and the two flags are appended after them.
        StringBuilder sbConcatStrings = t7.f_2.g("RemoteOffer(version=", this.version, ", apkUrl=", this.apkUrl, ", force=");
        sbConcatStrings.append(this.force);
        sbConcatStrings.append(", updateAvailable=");
        sbConcatStrings.append(this.updateAvailable);
        sbConcatStrings.append(")");
        return sbConcatStrings.toString();
    }
}
