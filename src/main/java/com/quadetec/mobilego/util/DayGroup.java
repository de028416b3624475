/*
 * Wraps a list of calls as a single CallListItem, so a group can sit in the same list as other
 * items; equality and hash depend only on that list.
 */
package com.quadetec.mobilego.util;

import java.util.List;
import kotlin.jvm.internal.Intrinsics;

public final class DayGroup extends CallListItem {
    public final List calls;

    public DayGroup(List grouplivewhereParentactivitywhereJsStandardzoneCloud) {
        this.calls = grouplivewhereParentactivitywhereJsStandardzoneCloud;
    }

    @Override // java.lang.Object
    public final boolean equals(Object that) {
        if (this != that) {
            // A different DayGroup counts as equal when Intrinsics.areEqual accepts the two call lists, and
            // hashCode uses the list's own hash to match.
            return (that instanceof DayGroup) && Intrinsics.areEqual(this.calls, ((DayGroup) that).calls);
        }
        return true;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        return this.calls.hashCode();
    }

    @Override // java.lang.Object
    public final String toString() {
        return "DayGroup(calls=" + this.calls + ")";
    }
}
