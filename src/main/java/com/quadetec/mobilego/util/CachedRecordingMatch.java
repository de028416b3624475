/*
 * Immutable record of one matched local recording: its playable URI, the file name, the file's
 * last-modified time and size, and when the match was made. equals and hashCode cover all five
 * fields, so the same file matched at two different times gives two unequal records.
 */
package com.quadetec.mobilego.util;

import app.di2.Utils;
import hashing.HashUtils;
import app.common.AppLogger;
import kotlin.jvm.internal.Intrinsics;

public final class CachedRecordingMatch {
  public final String playUri;
  public final String fileName;
  public final long fileLastModified;
  public final long fileSize;
  public final long matchedAtMs;

    public CachedRecordingMatch(String playUri, String fileName, long fileLastModified, long fileSize, long matchedAtMs) {
        this.playUri = playUri;
        this.fileName = fileName;
        this.fileLastModified = fileLastModified;
        this.fileSize = fileSize;
        this.matchedAtMs = matchedAtMs;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof CachedRecordingMatch)) {
            return false;
        } else {
            CachedRecordingMatch cachedrecordingmatch = (CachedRecordingMatch) other;
            if (!Intrinsics.areEqual(playUri, cachedrecordingmatch.playUri)) {
                return false;
            }
            if (!Intrinsics.areEqual(fileName, cachedrecordingmatch.fileName)) {
                return false;
            }
            if (fileLastModified != cachedrecordingmatch.fileLastModified) {
                return false;
            }
            if (fileSize != cachedrecordingmatch.fileSize) {
                return false;
            }
            if (matchedAtMs != cachedrecordingmatch.matchedAtMs) {
                return false;
            }
            return true;
        }
    }

    @Override
    public int hashCode() {
        // playUri is hashed directly and so must be non-null here, while fileName goes through
        // HashUtils.combine. The longs are then folded in with multiplier 31 in the order
        // fileLastModified, fileSize, matchedAtMs.
        int i = playUri.hashCode();
        String s = fileName;
        return (Long.hashCode(matchedAtMs) + AppLogger.combineHash(fileSize, AppLogger.combineHash(fileLastModified, HashUtils.combine(i * 31, s, 31), 31), 31));
    }

    @Override
    public String toString() {
        StringBuilder sb;
        // The printed name is Entry, not the class name.
        sb = Utils.concatStrings("Entry(playUri=", playUri, ", fileName=", fileName, ", fileLastModified=");
        sb.append(fileLastModified);
        Utils.appendLong(sb, ", fileSize=", fileSize, ", matchedAtMs=");
        sb.append(matchedAtMs);
        sb.append(")");
        return sb.toString();
    }

}
