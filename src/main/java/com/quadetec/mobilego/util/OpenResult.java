/*
 * A value pair telling whether something opened and which tip resource id goes with the result.
 * Equality and hashing use both fields. The constructor takes tipResId first, the reverse of the
 * field order.
 */
package com.quadetec.mobilego.util;

public final class OpenResult {
    public final boolean opened;
    public final int tipResId;

    public OpenResult(int tipResId, boolean opened) {
        this.opened = opened;
        this.tipResId = tipResId;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof OpenResult)) {
            return false;
        }
        OpenResult openResult = (OpenResult) other;
        if (opened != openResult.opened) {
            return false;
        }
        return this.tipResId == openResult.tipResId;
    }

    @Override
    public final int hashCode() {
        int result = Boolean.hashCode(this.opened);
        return ((result * 31) + Integer.hashCode(this.tipResId));
    }

    @Override
    public final String toString() {
        return new StringBuilder().append("OpenResult(opened=").append(this.opened).append(", tipResId=").append(this.tipResId).append(')').toString();
    }
}
