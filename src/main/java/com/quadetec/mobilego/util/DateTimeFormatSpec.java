/*
 * Immutable triple of a pattern held as g_2, a format name and an ha.l_2 getter, with equality,
 * hashing and text all built from the three fields.
 */
package com.quadetec.mobilego.util;

import qa.g_2;

import java.util.Objects;

public final class DateTimeFormatSpec {
    public final g_2 regex;
    public final String formatName;
    public final ha.l_2 inputGetter;

    public DateTimeFormatSpec(g_2 regex, String str, ha.l_2 getter) {
        this.regex = regex;
        this.formatName = str;
        this.inputGetter = getter;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DateTimeFormatSpec)) {
            return false;
        }
        DateTimeFormatSpec dateTimeFormatSpec = (DateTimeFormatSpec) obj;
        if (!Objects.equals(this.regex, dateTimeFormatSpec.regex)) {
            return false;
        }
        if (!Objects.equals(this.formatName, dateTimeFormatSpec.formatName)) {
            return false;
        }
        return Objects.equals(this.inputGetter, dateTimeFormatSpec.inputGetter);
    }

    /**
     * Hashes regex times 31 combined with formatName through i1.i_2.e, then adds the getter's
     * hash. regex and inputGetter are dereferenced directly, so they must not be null.
     */
    public final int hashCode() {
        int combined = i1.i_2.e(this.regex.hashCode() * 31, this.formatName, 31);
        return this.inputGetter.hashCode() + combined;
    }

    /**
     * The output labels inputGetter as getInput.
     */
    public final String toString() {
        return "DateTimeFormatSpec(regex=" + this.regex + ", formatName=" + this.formatName + ", getInput=" + this.inputGetter + ")";
    }
}
