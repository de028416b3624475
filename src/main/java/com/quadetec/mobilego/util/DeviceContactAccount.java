/*
 * Value type for one device contact account, with a key() string that identifies it by name and
 * type alone.
 */
package com.quadetec.mobilego.util;

import kotlin.jvm.internal.Intrinsics;

/**
 * Contact account on the device: account name, account type and display label.
 */
public final class DeviceContactAccount {
    public final String accountName;
    public final String accountType;
    public final String label;

    public DeviceContactAccount(String accountName, String accountType, String label) {
        this.accountName = accountName;
        this.accountType = accountType;
        this.label = label;
    }

    /**
     * Null parts become empty, so name "a" with a null type gives "a|" and both null give "|". The
     * label is left out, so accounts that differ only by label share a key yet are not equal.
     */
    public final String key() {
        String a = accountName != null ? accountName : "";
        String b = accountType != null ? accountType : "";
        return a + "|" + b;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof DeviceContactAccount)) {
            return false;
        }
        DeviceContactAccount other = (DeviceContactAccount) o;
        if (!Intrinsics.areEqual(accountName, other.accountName)) {
            return false;
        }
        if (!Intrinsics.areEqual(accountType, other.accountType)) {
            return false;
        }
        if (!Intrinsics.areEqual(label, other.label)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        String name = this.accountName;
        // A null name or type hashes as 0. The label is used directly and must be non-null.
        int result = (name == null ? 0 : name.hashCode()) * 31;
        String type = this.accountType;
        int result2 = (result + (type != null ? type.hashCode() : 0)) * 31;
        return label.hashCode() + result2;
    }

    @Override
    public final String toString() {
        return "DeviceContactAccount(accountName=" + accountName + ", accountType=" + accountType
                + ", label=" + label + ")";
    }
}
