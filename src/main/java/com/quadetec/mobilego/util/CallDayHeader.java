/*
 * Day header row of the grouped call list (CallLogAdapter2): title is the text shown, dayKey
 * identifies the day. Equality and hashing use both fields.
 */
package com.quadetec.mobilego.util;

import java.util.Objects;

public final class CallDayHeader extends CallListItem {
    public final String dayKey;
    public final String title;

    public CallDayHeader(String dayKey, String title) {
        this.dayKey = dayKey;
        this.title = title;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CallDayHeader)) {
            return false;
        }
        CallDayHeader other = (CallDayHeader) obj;
        return Objects.equals(dayKey, other.dayKey) && Objects.equals(title, other.title);
    }

    @Override
    public int hashCode() {
        return Objects.hash(dayKey, title);
    }

    @Override
    public String toString() {
        return "CallDayHeader(dayKey=" + dayKey + ", title=" + title + ")";
    }
}
