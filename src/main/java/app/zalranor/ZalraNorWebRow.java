/*
 * Immutable value for one recording-queue row: which source the call came from, its call id,
 * caller details and the locally matched recording, if any. Equality and hashing cover every
 * field. RecordingDiffCallback relies on this to decide when a row with the same key needs
 * redrawing. copy builds a changed row from an existing one, taking each optional field either
 * from the row or from its argument according to a bit mask.
 */
package app.zalranor;

import hashing.HashUtils;

import kotlin.jvm.internal.Intrinsics;

import app.common.AppLogger;

import app.di2.Utils;

/**
 * One row of the recording queue; only [callId] and [phoneNumber] are required.
 */
public final class ZalraNorWebRow {

    /**
     * Together with callId this forms the row's identity for diffing and selection; rows with
     * equal callId but different flags are different rows.
     */
    public final boolean isMobileCallLog;
    public final long callId;

    public final String phoneNumber;

    public final String contactName;

    /**
     * Kept as text and formatted through CallHelper.formatDateTime when the adapter shows it.
     */
    public final String startedAt;

    public final Integer duration;

    /**
     * The adapter compares this, and source, against "retry_limit_removed" to mark a row as
     * removed.
     */
    public final String status;

    public final String source;

    /**
     * Name of the matched local file.
     */
    public final String localMatchedFileName;

    /**
     * Path hint for the matched local file.
     */
    public final String localMatchedPathDisplay;

    /**
     * The adapter treats the row as having a local file only when this is present, and only then
     * enables play and upload.
     */
    public final String localMatchedPlayUri;

    /**
     * Short label describing the local match score.
     */
    public final String localMatchScoreSummary;

    public ZalraNorWebRow(boolean isMobileCallLog, long callId, String phoneNumber, String contactName, String startedAt, Integer duration, String status, String source, String localMatchedFileName, String localMatchedPathDisplay, String localMatchedPlayUri, String localMatchScoreSummary) {
        this.isMobileCallLog = isMobileCallLog;
        this.callId = callId;
        this.phoneNumber = phoneNumber;
        this.contactName = contactName;
        this.startedAt = startedAt;
        this.duration = duration;
        this.status = status;
        this.source = source;
        this.localMatchedFileName = localMatchedFileName;
        this.localMatchedPathDisplay = localMatchedPathDisplay;
        this.localMatchedPlayUri = localMatchedPlayUri;
        this.localMatchScoreSummary = localMatchScoreSummary;
    }

    /**
     * Copies [row]; every set bit of [mask] keeps the row's own value for the matching field
     * (4 phone number, 8 contact name, 0x10 start, 0x20 duration, 0x80 source, 0x100 file name,
     * 0x200 path, 0x400 play uri, 0x800 score summary).
     */
    public static ZalraNorWebRow copy(ZalraNorWebRow row, String phoneNumber, String contactName, String startedAt, Integer duration, String source, String localMatchedFileName, String localMatchedPathDisplay, String localMatchedPlayUri, String localMatchScoreSummary, int mask) {
        // isMobileCallLog, callId and status always come from row, since no mask bit covers them;
        // bits 1, 2 and 0x40 are never read.
        boolean isMobileCallLog = row.isMobileCallLog;
        long callId = row.callId;
        String newPhoneNumber;
        // Example: mask 0xC00 keeps the row's play URI and score summary and takes every other
        // optional field, the phone number included, from the arguments.
        if ((mask & 4) != 0) {
            newPhoneNumber = row.phoneNumber;
        } else {
            newPhoneNumber = phoneNumber;
        }
        String newContactName = (mask & 8) != 0 ? row.contactName : contactName;
        String newStartedAt = (mask & 0x10) != 0 ? row.startedAt : startedAt;
        Integer newDuration = (mask & 0x20) != 0 ? row.duration : duration;
        String status = row.status;
        String newSource = (mask & 0x80) != 0 ? row.source : source;
        String newFileName = (mask & 0x100) != 0 ? row.localMatchedFileName : localMatchedFileName;
        String newPathDisplay = (mask & 0x200) != 0 ? row.localMatchedPathDisplay : localMatchedPathDisplay;
        String newPlayUri = (mask & 0x400) != 0 ? row.localMatchedPlayUri : localMatchedPlayUri;
        String newScoreSummary = (mask & 0x800) != 0 ? row.localMatchScoreSummary : localMatchScoreSummary;
        // The chosen phone number, whichever source it came from, is what is passed to Intrinsics.checkNotNullParameter.
        Intrinsics.checkNotNullParameter(newPhoneNumber, "phoneNumber");
        return new ZalraNorWebRow(isMobileCallLog, callId, newPhoneNumber, newContactName, newStartedAt, newDuration, status, newSource, newFileName, newPathDisplay, newPlayUri, newScoreSummary);
    }

    /** Whether the row is a mobile call log (otherwise a SIM call), under the name the queue steps use. */
    public final boolean isMobileLog() {
        return isMobileCallLog;
    }

    public final long getId() {
        return callId;
    }

    /** The row carries one server status for both the recording and its upload. */
    public final String getRecordingStatus() {
        return status;
    }

    public final String getUploadStatus() {
        return status;
    }

    @Override
    public final boolean equals(Object other) {
        // Fields are compared in declaration order, the two primitives with == first, and the
        // first mismatch ends the check; the object fields go through Intrinsics.areEqual.
        if (this == other) {
            return true;
        }
        if (!(other instanceof ZalraNorWebRow)) {
            return false;
        }
        ZalraNorWebRow row = (ZalraNorWebRow) other;
        if (isMobileCallLog != row.isMobileCallLog) {
            return false;
        }
        if (callId != row.callId) {
            return false;
        }
        if (!Intrinsics.areEqual(phoneNumber, row.phoneNumber)) {
            return false;
        }
        if (!Intrinsics.areEqual(contactName, row.contactName)) {
            return false;
        }
        if (!Intrinsics.areEqual(startedAt, row.startedAt)) {
            return false;
        }
        if (!Intrinsics.areEqual(duration, row.duration)) {
            return false;
        }
        if (!Intrinsics.areEqual(status, row.status)) {
            return false;
        }
        if (!Intrinsics.areEqual(source, row.source)) {
            return false;
        }
        if (!Intrinsics.areEqual(localMatchedFileName, row.localMatchedFileName)) {
            return false;
        }
        if (!Intrinsics.areEqual(localMatchedPathDisplay, row.localMatchedPathDisplay)) {
            return false;
        }
        if (!Intrinsics.areEqual(localMatchedPlayUri, row.localMatchedPlayUri)) {
            return false;
        }
        if (!Intrinsics.areEqual(localMatchScoreSummary, row.localMatchScoreSummary)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Uses the same fields as equals in the same order, multiplying by 31 between them; a null
        // field adds 0.
        int result = Boolean.hashCode(isMobileCallLog) * 31;
        result = HashUtils.hashString(AppLogger.hashLong(callId, result, 31), phoneNumber, 31);
        result = (result + (contactName == null ? 0 : contactName.hashCode())) * 31;
        result = (result + (startedAt == null ? 0 : startedAt.hashCode())) * 31;
        result = (result + (duration == null ? 0 : duration.hashCode())) * 31;
        result = (result + (status == null ? 0 : status.hashCode())) * 31;
        result = (result + (source == null ? 0 : source.hashCode())) * 31;
        result = (result + (localMatchedFileName == null ? 0 : localMatchedFileName.hashCode())) * 31;
        result = (result + (localMatchedPathDisplay == null ? 0 : localMatchedPathDisplay.hashCode())) * 31;
        result = (result + (localMatchedPlayUri == null ? 0 : localMatchedPlayUri.hashCode())) * 31;
        return result + (localMatchScoreSummary != null ? localMatchScoreSummary.hashCode() : 0);
    }

    @Override
    public final String toString() {
        // Produces text starting "ZalraNorWebRow(isMobileCallLog=false, callId=42" and then
        // the remaining fields in declaration order, closed by ")".
        StringBuilder builder = new StringBuilder("ZalraNorWebRow(isMobileCallLog=");
        builder.append(isMobileCallLog);
        builder.append(", callId=");
        builder.append(callId);
        Utils.appendStrings4(builder, ", phoneNumber=", phoneNumber, ", contactName=", contactName);
        builder.append(", startedAt=");
        builder.append(startedAt);
        builder.append(", duration=");
        builder.append(duration);
        Utils.appendStrings4(builder, ", status=", status, ", source=", source);
        Utils.appendStrings4(builder, ", localMatchedFileName=", localMatchedFileName, ", localMatchedPathDisplay=", localMatchedPathDisplay);
        Utils.appendStrings4(builder, ", localMatchedPlayUri=", localMatchedPlayUri, ", localMatchScoreSummary=", localMatchScoreSummary);
        return builder.append(")").toString();
    }

}
