/*
 * Immutable result of a caller-identification lookup. It holds the number, the name to show, the
 * CallerType source, flags for blocking, spam labelling, the telemarketer-140 marker, a saved
 * contact and a valid CNAP name, plus the raw telecom or CNAP name. equals, hashCode and toString
 * all cover the same nine fields, so results with identical values compare equal and hash alike.
 */
package com.quadetec.mobilego.util;

import hashing.HashUtils;
import app.di2.Utils;
import app.common.AppLogger;

public final class CallerIdResult {
    public final String displayName;
    public final boolean hasSavedContact;
    public final boolean hasValidCnap;
    public final boolean isBlocked;
    public final boolean isSpamLabel;
    public final boolean isTelemarketer140;
    public final String phoneNumber;
    public final String rawTelecomOrCnapName;
    public final CallSource source;

    public CallerIdResult(String phoneNumber, String displayName, CallSource source, boolean isBlocked, boolean isSpamLabel, boolean isTelemarketer140, boolean hasSavedContact, boolean hasValidCnap, String rawTelecomOrCnapName) {
        // displayName and source must be non-null and fail fast here; phoneNumber and
        // rawTelecomOrCnapName are not checked.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(displayName, "displayName");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(source, "source");
        this.phoneNumber = phoneNumber;
        this.displayName = displayName;
        this.source = source;
        this.isBlocked = isBlocked;
        this.isSpamLabel = isSpamLabel;
        this.isTelemarketer140 = isTelemarketer140;
        this.hasSavedContact = hasSavedContact;
        this.hasValidCnap = hasValidCnap;
        this.rawTelecomOrCnapName = rawTelecomOrCnapName;
    }

    public final CallSource getSource() {
        return this.source;
    }

    public final String getDisplayName() {
        return this.displayName;
    }

    @Override
    public final boolean equals(Object object) {
        if(this == object) {
            return true;
        }
        if(!(object instanceof CallerIdResult)) {
            return false;
        }
        // Fields are compared one at a time, and the first difference returns false; strings use
        // null-safe areEqual, while source is compared by reference.
        if(!kotlin.jvm.internal.Intrinsics.areEqual(this.phoneNumber, ((CallerIdResult)object).phoneNumber)) {
            return false;
        }
        if(!kotlin.jvm.internal.Intrinsics.areEqual(this.displayName, ((CallerIdResult)object).displayName)) {
            return false;
        }
        if(this.source != ((CallerIdResult)object).source) {
            return false;
        }
        if(this.isBlocked != ((CallerIdResult)object).isBlocked) {
            return false;
        }
        if(this.isSpamLabel != ((CallerIdResult)object).isSpamLabel) {
            return false;
        }
        if(this.isTelemarketer140 != ((CallerIdResult)object).isTelemarketer140) {
            return false;
        }
        if(this.hasSavedContact != ((CallerIdResult)object).hasSavedContact) {
            return false;
        }
        return this.hasValidCnap != ((CallerIdResult)object).hasValidCnap ? false : kotlin.jvm.internal.Intrinsics.areEqual(this.rawTelecomOrCnapName, ((CallerIdResult)object).rawTelecomOrCnapName);
    }

    @Override
    public final int hashCode() {
        // The hash starts from phoneNumber, mixes in displayName and source, folds in the five
        // flags with multiplier 31, and then adds the raw name's hash, or 0 when it is null.
        int nameHash = HashUtils.mixString(this.phoneNumber.hashCode() * 0x1F, this.displayName, 0x1F);
        int flagsHash = AppLogger.combineBoolean(AppLogger.combineBoolean(AppLogger.combineBoolean(AppLogger.combineBoolean(AppLogger.combineBoolean((this.source.hashCode() + nameHash) * 0x1F, 0x1F, this.isBlocked), 0x1F, this.isSpamLabel), 0x1F, this.isTelemarketer140), 0x1F, this.hasSavedContact), 0x1F, this.hasValidCnap);
        return flagsHash + (this.rawTelecomOrCnapName == null ? 0 : this.rawTelecomOrCnapName.hashCode());
    }

    @Override
    public final String toString() {
        // The text starts with "Result(" rather than the class name, then lists every field in
        // constructor order.
        StringBuilder builder = Utils.concatStrings("Result(phoneNumber=", this.phoneNumber, ", displayName=", this.displayName, ", source=");
        builder.append(this.source);
        builder.append(", isBlocked=");
        builder.append(this.isBlocked);
        builder.append(", isSpamLabel=");
        builder.append(this.isSpamLabel);
        builder.append(", isTelemarketer140=");
        builder.append(this.isTelemarketer140);
        builder.append(", hasSavedContact=");
        builder.append(this.hasSavedContact);
        builder.append(", hasValidCnap=");
        builder.append(this.hasValidCnap);
        builder.append(", rawTelecomOrCnapName=");
        return Utils.appendStrings(builder, this.rawTelecomOrCnapName, ")");
    }
}
