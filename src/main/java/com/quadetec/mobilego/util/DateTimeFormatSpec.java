/*
 * Immutable triple of a pattern held as Regex, a format name and an Function1 getter, with equality,
 * hashing and text all built from the three fields.
 */
package com.quadetec.mobilego.util;

import kotlin.text.Regex;

import java.util.Objects;
import kotlin.jvm.functions.Function1;

public final class DateTimeFormatSpec {
    public final Regex regex;
    public final String formatName;
    public final Function1 inputGetter;

    public DateTimeFormatSpec(Regex regex, String str, Function1 getter) {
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
     * Hashes regex times 31 combined with formatName through String.hashCode, then adds the getter's
     * hash. regex and inputGetter are dereferenced directly, so they must not be null.
     */
    public final int hashCode() {
        int combined = (this.regex.hashCode() * 31 + this.formatName.hashCode()) * 31;
        return this.inputGetter.hashCode() + combined;
    }

    /**
     * The output labels inputGetter as getInput.
     */
    public final String toString() {
        return "DateTimeFormatSpec(regex=" + this.regex + ", formatName=" + this.formatName + ", getInput=" + this.inputGetter + ")";
    }
}
