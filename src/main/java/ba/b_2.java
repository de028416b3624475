/*
 * Exposes a fixed array of enum constants as a read-only indexed list and answers contains and
 * indexOf in constant time by using each constant's ordinal as its array position. The array must
 * be in ordinal order, because a constant is found only when the slot at its ordinal holds that
 * same constant.
 */
package ba;


import java.io.Serializable;

import kotlin.collections.AbstractList;
import kotlin.enums.EnumEntries;
import kotlin.jvm.internal.Intrinsics;

public final class b_2 extends AbstractList implements EnumEntries, Serializable {
    /**
     * Kept as the array passed in and read by ordinal; getSize() reports its length as the size.
     */
    public final Enum[] entries;

    public b_2(Enum[] entries) {
        super();
        this.entries = entries;
    }

    @Override
    public final boolean contains(Object obj) {
        if (!(obj instanceof Enum)) {
            return false;
        }
        Enum entry = (Enum) obj;
        int ordinal = entry.ordinal();
        Enum[] enumArr = this.entries;
        Intrinsics.checkNotNullParameter(enumArr, "<this>");
        // Compared with ==, so a constant of another enum with the same ordinal is rejected;
        // ordinal 5 in a three-entry array gives null and therefore false.
        return (ordinal >= 0 && ordinal < enumArr.length ? enumArr[ordinal] : null) == entry;
    }

    @Override
    public final int getSize() {
        return this.entries.length;
    }

    @Override
    public final Object get(int i) {
        Enum[] enumArr = this.entries;
        int length = enumArr.length;
        if (i >= 0 && i < length) {
            return enumArr[i];
        }
        // For example, index 3 on size 3 throws with the message "index: 3, size: 3".
        throw new IndexOutOfBoundsException("index: " + i + ", size: " + length);
    }

    @Override
    public final int indexOf(Object obj) {
        if (!(obj instanceof Enum)) {
            return -1;
        }
        Enum entry = (Enum) obj;
        int ordinal = entry.ordinal();
        Enum[] enumArr = this.entries;
        Intrinsics.checkNotNullParameter(enumArr, "<this>");
        if ((ordinal >= 0 && ordinal < enumArr.length ? enumArr[ordinal] : null) == entry) {
            return ordinal;
        }
        return -1;
    }

    @Override
    public final int lastIndexOf(Object obj) {
        if (!(obj instanceof Enum)) {
            return -1;
        }
        // Each enum constant appears at most once, at its ordinal, so the last index equals the
        // first and indexOf is reused.
        return indexOf((Enum) obj);
    }
}
