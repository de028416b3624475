/*
 * Holds elements in a backing array of which only the first length slots count, so get, size,
 * copyInto and the internal bounds all use length rather than elements.length. The array is stored
 * as passed in, and EMPTY is the shared zero-length instance.
 */
package app.location2;

import java.util.Objects;
import com.google.common.base.Preconditions;

public final class RegularImmutableList extends ImmutableList {
    public final transient Object[] elements;
    public final transient int length;
    public static final RegularImmutableList EMPTY = new RegularImmutableList(0, new Object[0]);

    public final boolean isPartial() {
        return false;
    }

    public final Object get(int index) {
        Preconditions.checkElementIndex(index, this.length);
        // A null slot throws NullPointerException instead of being returned, which keeps the
        // no-nulls rule.
        return Objects.requireNonNull(this.elements[index]);
    }

    public final int size() {
        return this.length;
    }

    @Override
    public final int copyInto(Object[] dst) {
        Object[] objArr = this.elements;
        int i = this.length;
        // Copies the first length slots in one bulk copy, which is faster than the
        // element-by-element loop in the base class.
        System.arraycopy(objArr, 0, dst, 0, i);
        return i;
    }

    @Override
    public final Object[] internalArray() {
        return this.elements;
    }

    @Override
    public final int internalOffset() {
        return 0;
    }

    @Override
    public final int internalEnd() {
        return this.length;
    }

    public RegularImmutableList(int length, Object[] elements) {
        this.elements = elements;
        this.length = length;
    }
}
