/*
 * List row for a date header, holding a display label and a sort or grouping key. Both values are
 * null-checked in the constructor, and equality and the hash both use the two fields.
 */
package app.activities;

import hashing.HashUtils;
import kotlin.jvm.internal.Intrinsics;

public final class DateHeaderItem extends ListRow {
    public final String dateKey;
    public final String dateLabel;

    /**
     * The argument order is label first, key second, which is the reverse of HeaderItem, so
     * callers must not swap them.
     */
    public DateHeaderItem(String str, String str2) {
        Intrinsics.checkNotNullParameter(str, "dateLabel");
        Intrinsics.checkNotNullParameter(str2, "dateKey");
        this.dateLabel = str;
        this.dateKey = str2;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DateHeaderItem)) {
            return false;
        }
        DateHeaderItem dateHeaderItem = (DateHeaderItem) obj;
        if (!Intrinsics.areEqual(this.dateLabel, dateHeaderItem.dateLabel)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.dateKey, dateHeaderItem.dateKey)) {
            return false;
        }
        return true;
    }

    /**
     * Label hash times 31 plus key hash, using the same fields and order as equals.
     */
    @Override
    public final int hashCode() {
        int hashCode = this.dateLabel.hashCode();
        return this.dateKey.hashCode() + (hashCode * 31);
    }

    @Override
    public final String toString() {
        return HashUtils.concat("DateHeader(dateLabel=", this.dateLabel, ", dateKey=", this.dateKey, ")");
    }
}
