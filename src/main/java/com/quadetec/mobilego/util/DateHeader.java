/*
 * Immutable list row for a day: label is the text shown and dayKey identifies the day, and
 * equality and hashing use both fields.
 */
package com.quadetec.mobilego.util;

import java.util.Objects;

public final class DateHeader extends ListItem {
    public final String dayKey;
    public final String label;

    /**
     * Argument order is label then dayKey, the reverse of the field declarations.
     */
    public DateHeader(String str, String str2) {
        this.label = str;
        this.dayKey = str2;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DateHeader)) {
            return false;
        }
        DateHeader dateHeader = (DateHeader) obj;
        if (!Objects.equals(this.label, dateHeader.label)) {
            return false;
        }
        return Objects.equals(this.dayKey, dateHeader.dayKey);
    }

    /**
     * Computed as 31 * label hash + dayKey hash, dereferencing both fields, so neither may be
     * null.
     */
    public final int hashCode() {
        int iHashCode = this.label.hashCode() * 31;
        String str = this.dayKey;
        return iHashCode + str.hashCode();
    }

    public final String toString() {
        return "DateHeader(label=" + this.label + ", dayKey=" + this.dayKey + ")";
    }
}
