/*
 * Value pair of two optional caller names with field-wise equality, a matching hash and a readable
 * toString.
 */
package com.quadetec.mobilego.util;

import hashing.HashUtils;
import kotlin.jvm.internal.Intrinsics;

public final class CallerNameFields {
  public final String displayName;
  public final String callLogCachedName;

    public CallerNameFields(String displayName, String callLogCachedName) {
        this.displayName = displayName;
        this.callLogCachedName = callLogCachedName;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof CallerNameFields)) {
            return false;
        } else {
            CallerNameFields callernamefields = (CallerNameFields) other;
            // Both names may be null; each is compared through Intrinsics.areEqual instead of
            // calling equals on a field.
            if (!Intrinsics.areEqual(displayName, callernamefields.displayName)) {
                return false;
            }
            if (!Intrinsics.areEqual(callLogCachedName, callernamefields.callLogCachedName)) {
                return false;
            }
            return true;
        }
    }

    @Override
    public int hashCode() {
        int i = 0;
        String s = displayName;
        int i1;
        if (s == null) {
            i1 = 0;
        } else {
            i1 = s.hashCode();
        }
        // The hash is 31 times the displayName hash plus the callLogCachedName hash, with a null
        // name counting as 0. Two null names therefore hash to 0, which keeps it consistent with
        // equals.
        i1 *= 31;
        String s1 = callLogCachedName;
        if (s1 != null) {
            i = s1.hashCode();
        }
        return i1 + i;
    }

    @Override
    public String toString() {
        return HashUtils.describe("CallerNameFields(displayName=", displayName, ", callLogCachedName=", callLogCachedName, ")");
    }

}
