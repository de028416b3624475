/*
 * Holds the fixed version 2.0.21 as one packed int, so versions order, hash and compare equal by
 * that single number. CURRENT is the shared instance.
 */
package app.pca.result;

import kotlin.jvm.internal.Intrinsics;

public final class Version implements Comparable {
    public static final Version CURRENT = new Version();
    public final int versionCode;

    public Version() {
        // 2.0.21 packed as (major << 16) | (minor << 8) | patch
        versionCode = 131093;
    }

    @Override
    public final int compareTo(Object other) {
        Version other2 = (Version) other;
        Intrinsics.checkNotNullParameter(other2, "other");
        // The sign of the difference gives the order: 2.0.21 (131093) against 2.0.20 (131092)
        // returns 1.
        return versionCode - other2.versionCode;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        Version version = other instanceof Version ? (Version) other : null;
        if (version == null) {
            return false;
        }
        return versionCode == version.versionCode;
    }

    @Override
    public final int hashCode() {
        return versionCode;
    }

    @Override
    public final String toString() {
        // The text is fixed rather than unpacked from versionCode, so the two must be changed
        // together.
        return "2.0.21";
    }
}
