/*
 * Immutable value for one recording row: display name, play URI, size and last-modified time.
 * Equality, hashing and the readable string all derive from those same four fields, so two items
 * built from identical data are interchangeable.
 */
package app.recording.model;

import app.common.AppLogger;

import app.di2.Utils;

import hashing.HashUtils;

import java.util.Objects;

/**
 * Model representing a single recording row.
 */
public final class RecordingItem {

    public final String name;
    public final String playUri;
    public final long size;
    public final long lastModified;

    /**
     * The arguments come in a different order from the fields: size and time first, then name and
     * URI.
     */
    public RecordingItem(long size, long lastModified, String name, String playUri) {
        this.name = name;
        this.playUri = playUri;
        this.size = size;
        this.lastModified = lastModified;
    }

    /** The location the player opens: the recording's play URI. */
    public final String getPath() {
        return playUri;
    }

    public final String getName() {
        return name;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // An instanceof check keeps equals symmetric here because the class is final, so no
        // subclass can compare differently.
        if (!(o instanceof RecordingItem)) {
            return false;
        }
        RecordingItem other = (RecordingItem) o;
        if (!Objects.equals(name, other.name)) {
            return false;
        }
        if (!Objects.equals(playUri, other.playUri)) {
            return false;
        }
        if (size != other.size) {
            return false;
        }
        return lastModified == other.lastModified;
    }

    @Override
    public final int hashCode() {
        // The hash mixes the same four fields that equals compares, so equal items always hash
        // alike.
        int result = HashUtils.hashWithString(name.hashCode() * 31, playUri, 31);
        result = AppLogger.hashWithLong(size, result, 31);
        return Long.hashCode(lastModified) + result;
    }

    @Override
    public final String toString() {
        return Utils.concatStrings("RecordingItem(name=", name, ", playUri=", playUri, ", size=").append(size)
                .append(", lastModified=").append(lastModified).append(")").toString();
    }

}
