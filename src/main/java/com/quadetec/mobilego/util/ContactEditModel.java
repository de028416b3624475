/*
 * Immutable value holder for one device contact being edited: two numeric ids, a display name, a
 * phone string, an optional photo Uri and the DeviceContactAccount it belongs to, with
 * field-by-field equality, hashing and a readable dump.
 */
package com.quadetec.mobilego.util;

import android.net.Uri;

import kotlin.jvm.internal.Intrinsics;

public final class ContactEditModel {

    public final long contactId;

    public final long rawContactId;

    public final String displayName;
    public final String phone;

    /** May be null. */
    @org.jetbrains.annotations.Nullable
    public final Uri photoUri;

    public final DeviceContactAccount account;

    /**
     * Stores every argument as given; nothing is checked or normalized here, so photoUri is the
     * only field the class itself declares nullable.
     */
    public ContactEditModel(long contactId, long rawContactId, String displayName, String phone, @org.jetbrains.annotations.Nullable Uri photoUri, DeviceContactAccount account) {
        this.contactId = contactId;
        this.rawContactId = rawContactId;
        this.displayName = displayName;
        this.phone = phone;
        this.photoUri = photoUri;
        this.account = account;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof ContactEditModel)) return false;
        ContactEditModel contactEditModel = (ContactEditModel) other;
        // Two models are equal only when all six fields match; the long ids compare by value and
        // the rest through Intrinsics.areEqual, which treats two nulls as equal.
        return this.contactId == contactEditModel.contactId && this.rawContactId == contactEditModel.rawContactId && Intrinsics.areEqual(this.displayName, contactEditModel.displayName) && Intrinsics.areEqual(this.phone, contactEditModel.phone) && Intrinsics.areEqual(this.photoUri, contactEditModel.photoUri) && Intrinsics.areEqual(this.account, contactEditModel.account);
    }

    @Override
    public int hashCode() {
        int hash = Long.hashCode(this.contactId);
        hash = hash * 31 + Long.hashCode(this.rawContactId);
        hash = hash * 31 + this.displayName.hashCode();
        hash = hash * 31 + this.phone.hashCode();
        // A null photoUri adds 0, which matches equals, where two null photo Uris count as equal.
        hash = hash * 31 + (this.photoUri == null ? 0 : this.photoUri.hashCode());
        hash = hash * 31 + this.account.hashCode();
        return hash;
    }

    @Override
    public String toString() {
        return "ContactEditModel(" +
                "contactId=" + this.contactId + ", " +
                "rawContactId=" + this.rawContactId + ", " +
                "displayName=" + this.displayName + ", " +
                "phone=" + this.phone + ", " +
                "photoUri=" + this.photoUri + ", " +
                "account=" + this.account +
                ")";
    }
}
