/*
 * Immutable tally of one export run: how many items were exported, were not on this phone, failed,
 * and were removed. It is compared and hashed on all four counts.
 */
package com.quadetec.mobilego.util;

public final class ExportResult {
    public final int exported;
    public final int notOnThisPhone;
    public final int failed;
    public final int removed;

    /**
     * Arguments map by position to exported, notOnThisPhone, failed and removed.
     */
    public ExportResult(int i, int i2, int i3, int i4) {
        this.exported = i;
        this.notOnThisPhone = i2;
        this.failed = i3;
        this.removed = i4;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ExportResult)) {
            return false;
        }
        ExportResult exportResult = (ExportResult) obj;
        if (this.exported != exportResult.exported) {
            return false;
        }
        if (this.notOnThisPhone != exportResult.notOnThisPhone) {
            return false;
        }
        if (this.failed != exportResult.failed) {
            return false;
        }
        return this.removed == exportResult.removed;
    }

    public final int hashCode() {
        int i = this.exported;
        return Integer.hashCode(this.removed) + ((Integer.hashCode(i) * 31 + Integer.hashCode(this.notOnThisPhone)) * 31 + Integer.hashCode(this.failed)) * 31;
    }

    /**
     * The output is labelled Result, not ExportResult. exported, notOnThisPhone and the first
     * three labels go to a new StringBuilder, and failed, removed and the closing parenthesis are appended to
     * the builder it returns.
     */
    public final String toString() {
        return new StringBuilder("Result(exported=").append(this.exported).append(", notOnThisPhone=").append(this.notOnThisPhone).append(", failed=")
                .append(this.failed)
                .append(", removed=")
                .append(this.removed)
                .append(")")
                .toString();
    }
}
