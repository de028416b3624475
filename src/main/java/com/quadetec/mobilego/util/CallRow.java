/*
 * List row for the call log: one primary CallLogResponse plus a count and the list of calls
 * grouped under it, compared and hashed by value across all three.
 */
package com.quadetec.mobilego.util;

import com.quadetec.mobilego.data.remote.models.response.CallLogResponse;

import java.util.List;

import hashing.HashUtils;
import kotlin.jvm.internal.Intrinsics;

public final class CallRow extends ListItem {
    public final int groupCount;
    public final List groupedCalls;
    public final CallLogResponse primary;

    public CallRow(CallLogResponse primary, int groupCount, List groupedCalls) {
        // primary must be non-null. groupCount is stored as given and is not checked against the
        // size of groupedCalls.
        Intrinsics.checkNotNullParameter(primary, "primary");
        this.primary = primary;
        this.groupCount = groupCount;
        this.groupedCalls = groupedCalls;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CallRow)) {
            return false;
        }
        CallRow other = (CallRow) obj;
        return Intrinsics.areEqual(this.primary, other.primary) && this.groupCount == other.groupCount && Intrinsics.areEqual(this.groupedCalls, other.groupedCalls);
    }

    public final int hashCode() {
        // hashCode calls groupedCalls.hashCode() directly, so a row needs a non-null list before
        // it is hashed.
        return this.groupedCalls.hashCode() + HashUtils.combineInt(this.groupCount, this.primary.hashCode() * 31, 31);
    }

    public final String toString() {
        return "CallRow(primary=" + this.primary + ", groupCount=" + this.groupCount + ", groupedCalls=" + this.groupedCalls + ")";
    }
}
