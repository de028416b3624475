/*
 * Presents a window of length elements of a parent ImmutableList, starting at offset, without
 * copying anything. Reads and nested sublists are shifted by offset into the parent, and the
 * internal array bounds add this offset to the parent's own offset.
 */
package app.location2;

import com.google.common.base.Preconditions;

public final class SubList extends ImmutableList {
    public final transient int length;
    public final transient int offset;
    public final ImmutableList parent;

    public SubList(ImmutableList parent, int offset, int length) {
        this.parent = parent;
        this.offset = offset;
        this.length = length;
    }

    public final int size() {
        return this.length;
    }

    public final boolean isPartial() {
        return true;
    }

    public final Object get(int index) {
        Preconditions.checkElementIndex(index, this.length);
        // The index is shifted into parent coordinates: with offset 2, index 1 reads parent
        // element 3.
        return this.parent.get(index + this.offset);
    }

    public final ImmutableList subList(int fromIndex, int toIndex) {
        Preconditions.checkPositionIndexes(fromIndex, toIndex, this.length);
        ImmutableList immutableList = this.parent;
        int i = this.offset;
        // Both bounds are moved into parent coordinates, so the new view is built by the parent
        // rather than layered on this view.
        return immutableList.subList(fromIndex + i, toIndex + i);
    }

    @Override
    public final Object[] internalArray() {
        return this.parent.internalArray();
    }

    @Override
    public final int internalOffset() {
        return this.offset + this.parent.internalOffset();
    }

    @Override
    public final int internalEnd() {
        // This is the end position in the shared array: the parent's start plus offset plus
        // length, for example 0 + 2 + 3 = 5.
        return this.parent.internalOffset() + this.offset + this.length;
    }
}
