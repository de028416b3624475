/*
 * Immutable value holding a scanned token and a device-registration flag, with equality, hash and
 * text built from both fields.
 */
package com.quadetec.mobilego.util;

import kotlin.jvm.internal.Intrinsics;

public final class QrScanResult {
    public final String token;
    public final boolean isDeviceRegistrationQr;

    /**
     * The int is a bit mask: bit 1 forces the token to null, and bit 2 clear sets the flag true.
     * Example: mask 0 keeps the token with true, mask 2 keeps it with false, and mask 3 gives null
     * with false.
     */
    public QrScanResult(String str, int i) {
        str = (i & 1) != 0 ? null : str;
        boolean z = (i & 2) == 0;
        this.token = str;
        this.isDeviceRegistrationQr = z;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof QrScanResult)) {
            return false;
        }
        QrScanResult other = (QrScanResult) obj;
        return Intrinsics.areEqual(this.token, other.token) && this.isDeviceRegistrationQr == other.isDeviceRegistrationQr;
    }

    public final int hashCode() {
        String str = this.token;
        return Boolean.hashCode(this.isDeviceRegistrationQr) + ((str == null ? 0 : str.hashCode()) * 31);
    }

    public final String toString() {
        return "Result(token=" + this.token + ", isDeviceRegistrationQr=" + this.isDeviceRegistrationQr + ")";
    }
}
