/*
 * Timeline row for a date header, holding a dateKey and a summary. ActivityAdapter maps it to view
 * type 0 and shows only the dateKey, rewritten as Today, Yesterday or a formatted date.
 */
package app.activities;

import hashing.HashUtils;
import kotlin.jvm.internal.Intrinsics;

public final class HeaderItem extends TimelineRow {
    public final String dateKey;
    public final String summary;

    /**
     * The first argument is the dateKey and the second the summary.
     */
    public HeaderItem(String str, String str2) {
        Intrinsics.checkNotNullParameter(str2, "summary");
        this.dateKey = str;
        this.summary = str2;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof HeaderItem)) {
            return false;
        }
        HeaderItem headerItem = (HeaderItem) obj;
        if (!Intrinsics.areEqual(this.dateKey, headerItem.dateKey)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.summary, headerItem.summary)) {
            return false;
        }
        return true;
    }

    /**
     * Uses the usual 31-multiplier combination of the same two fields that equals compares, so
     * equal headers always hash alike.
     */
    @Override
    public final int hashCode() {
        int hashCode = this.dateKey.hashCode();
        return this.summary.hashCode() + (hashCode * 31);
    }

    @Override
    public final String toString() {
        return HashUtils.concat("Header(dateKey=", this.dateKey, ", summary=", this.summary, ")");
    }
}
