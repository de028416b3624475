/*
 * Immutable description of one exportable media item: its media id, name, dateAddedSec, sizeBytes
 * and an optional call id, with value equality over all five fields.
 */
package com.quadetec.mobilego.util;

import hashing.HashUtils;
import kotlin.jvm.internal.Intrinsics;
import app.di2.Utils;

public final class ExportFile {
    public final Long callId;
    public final long dateAddedSec;
    public final long mediaId;
    public final String name;
    public final long sizeBytes;

    /**
     * No argument is checked here. callId is nullable and counts as 0 in the hash.
     */
    public ExportFile(long mediaId, String name, long dateAddedSec, long sizeBytes, Long callId) {
        this.mediaId = mediaId;
        this.name = name;
        this.dateAddedSec = dateAddedSec;
        this.sizeBytes = sizeBytes;
        this.callId = callId;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ExportFile)) {
            return false;
        }
        ExportFile other = (ExportFile) obj;
        // Primitive fields compare with ==, while name and callId go through Intrinsics.areEqual,
        // so null matches null.
        return this.mediaId == other.mediaId && Intrinsics.areEqual(this.name, other.name) && this.dateAddedSec == other.dateAddedSec && this.sizeBytes == other.sizeBytes && Intrinsics.areEqual(this.callId, other.callId);
    }

    public final int hashCode() {
        // The hash starts from Long.hashCode(mediaId) times 31 and folds in name, dateAddedSec and
        // sizeBytes with factor 31. callId's hash is added last.
        int combined = ((HashUtils.combineString(Long.hashCode(this.mediaId) * 31, this.name, 31) + Long.hashCode(this.dateAddedSec)) * 31 + Long.hashCode(this.sizeBytes)) * 31;
        Long l = this.callId;
        return combined + (l == null ? 0 : l.hashCode());
    }

    public final String toString() {
        // The output reads ExportFile(mediaId=..., name=..., dateAddedSec=..., sizeBytes=...,
        // callId=...).
        StringBuilder sbStartBuilder = new StringBuilder("ExportFile(mediaId=").append(this.mediaId).append(", name=").append(this.name);
        Utils.appendLong(sbStartBuilder, ", dateAddedSec=", this.dateAddedSec, ", sizeBytes=");
        sbStartBuilder.append(this.sizeBytes);
        sbStartBuilder.append(", callId=");
        sbStartBuilder.append(this.callId);
        sbStartBuilder.append(")");
        return sbStartBuilder.toString();
    }
}
