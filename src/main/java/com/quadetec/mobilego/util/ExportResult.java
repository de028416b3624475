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
        return Integer.hashCode(this.removed) + i1.i_2.c(this.failed, i1.i_2.c(this.notOnThisPhone, Integer.hashCode(i) * 31, 31), 31);
    }

    /**
     * The output is labelled Result, not ExportResult. exported, notOnThisPhone and the first
     * three labels go to a0.f_2.s, and failed, removed and the closing parenthesis are appended to
     * the builder it returns.
     */
    public final String toString() {
        return a0.f_2.s(this.exported, this.notOnThisPhone, "Result(exported=", ", notOnThisPhone=", ", failed=")
                .append(this.failed)
                .append(", removed=")
                .append(this.removed)
                .append(")")
                .toString();
    }
}
