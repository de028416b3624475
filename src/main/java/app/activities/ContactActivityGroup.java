/*
 * Value holder that groups a contact key and display label with that contact's activity list.
 * Equality, the hash and the text form all use the same three fields in the same order, so equal
 * groups always hash alike. ContactItem takes its own identity from this class, so changing these
 * members changes how list rows compare.
 */
package app.activities;

import java.util.List;

import com.quadetec.mobilego.data.remote.models.response.ActivityResponse;

import app.di2.Utils;
import hashing.HashUtils;
import kotlin.jvm.internal.Intrinsics;

public final class ContactActivityGroup {
    public final String contactKey;
    public final String displayLabel;
    public final List<ActivityResponse> activities;

    public ContactActivityGroup(String str, String str2, List list) {
        this.contactKey = str;
        this.displayLabel = str2;
        this.activities = list;
    }

    /**
     * Each field is compared with Intrinsics.areEqual, which treats two nulls as equal. The list
     * comparison depends on the elements' own equals.
     */
    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ContactActivityGroup)) {
            return false;
        }
        ContactActivityGroup contactActivityGroup = (ContactActivityGroup) obj;
        if (!Intrinsics.areEqual(this.contactKey, contactActivityGroup.contactKey)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.displayLabel, contactActivityGroup.displayLabel)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.activities, contactActivityGroup.activities)) {
            return false;
        }
        return true;
    }

    /**
     * The hash is contactKey's hash times 31, combined with displayLabel through combineHash with
     * factor 31, then added to the hash of the activities list.
     */
    @Override
    public final int hashCode() {
        int hashCode = this.contactKey.hashCode();
        int combineHash = HashUtils.combineHash(hashCode * 31, this.displayLabel, 31);
        return this.activities.hashCode() + combineHash;
    }

    /**
     * The builder from concatStrings already holds everything up to the activities label, so only
     * the list and the closing parenthesis are appended here.
     */
    @Override
    public final String toString() {
        StringBuilder stringBuilder = Utils.concatStrings("ContactActivityGroup(contactKey=", this.contactKey, ", displayLabel=", this.displayLabel, ", activities=");
        stringBuilder.append(this.activities);
        stringBuilder.append(")");
        return stringBuilder.toString();
    }
}
