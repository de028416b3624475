/*
 * Immutable result of resolving a source: a source label, a path, and an optional folder name and
 * manufacturer. Only path is checked for null at construction, and the two optional fields may
 * stay null throughout.
 */
package com.quadetec.mobilego.util;

import kotlin.jvm.internal.Intrinsics;

public final class ResolvedSource {
    public final String source;
    public final String path;
    @org.jetbrains.annotations.Nullable
    public final String folderName;
    @org.jetbrains.annotations.Nullable
    public final String manufacturer;

    public ResolvedSource(String source, String path, @org.jetbrains.annotations.Nullable String folderName, @org.jetbrains.annotations.Nullable String manufacturer) {
        // Fails fast with a Kotlin null-parameter exception if path is null; source is stored
        // without any check.
        Intrinsics.checkNotNullParameter(path, "path");
        this.source = source;
        this.path = path;
        this.folderName = folderName;
        this.manufacturer = manufacturer;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof ResolvedSource)) return false;
        ResolvedSource resolvedSource = (ResolvedSource) other;
        return Intrinsics.areEqual(this.source, resolvedSource.source) && Intrinsics.areEqual(this.path, resolvedSource.path) && Intrinsics.areEqual(this.folderName, resolvedSource.folderName) && Intrinsics.areEqual(this.manufacturer, resolvedSource.manufacturer);
    }

    @Override
    public int hashCode() {
        int hash = this.source.hashCode();
        hash = hash * 31 + this.path.hashCode();
        // The nullable fields add 0 when null, which keeps hashCode consistent with the
        // null-tolerant equality above.
        hash = hash * 31 + (this.folderName == null ? 0 : this.folderName.hashCode());
        hash = hash * 31 + (this.manufacturer == null ? 0 : this.manufacturer.hashCode());
        return hash;
    }

    @Override
    public String toString() {
        // The printed label is Resolved rather than the class name, so log lines show it under
        // that name.
        return "Resolved(" +
                "source=" + this.source + ", " +
                "path=" + this.path + ", " +
                "folderName=" + this.folderName + ", " +
                "manufacturer=" + this.manufacturer +
                ")";
    }
}
