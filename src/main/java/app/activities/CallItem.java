/*
 * Timeline row that wraps one MergedCallItem so ActivityAdapter can give it the call layout (view
 * type 1). Equality, hash and text form all come only from the wrapped call.
 */
package app.activities;

import kotlin.jvm.internal.Intrinsics;

public final class CallItem extends TimelineRow {
    public final MergedCallItem call;

    public CallItem(MergedCallItem mergedCallItem) {
        Intrinsics.checkNotNullParameter(mergedCallItem, "call");
        this.call = mergedCallItem;
    }

    /**
     * Two rows are equal exactly when their calls are equal, which keeps equals consistent with
     * hashCode.
     */
    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CallItem)) {
            return false;
        }
        CallItem callItem = (CallItem) obj;
        if (!Intrinsics.areEqual(this.call, callItem.call)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return this.call.hashCode();
    }

    @Override
    public final String toString() {
        return "Call(call=" + this.call + ")";
    }
}
