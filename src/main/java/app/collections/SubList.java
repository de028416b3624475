/*
 * A read-only view over a range of a BaseList: indices are shifted by fromIndex and bounded by a
 * size fixed at construction. Example: fromIndex 2 and toIndex 5 give size 3, and get(0) reads
 * list.get(2).
 */
package app.collections;

import app.auth.ui.CloseableUtils;

import hashing.HashUtils;

import java.util.RandomAccess;

import kotlin.collections.AbstractList;

public final class SubList extends AbstractList implements RandomAccess {

    public final AbstractList list;

    public final int fromIndex;

    public final int subSize;

    public SubList(AbstractList list, int fromIndex, int toIndex) {
        super();
        this.list = list;
        this.fromIndex = fromIndex;
        CloseableUtils.checkRange(fromIndex, toIndex, list.getSize());
        // Computed once, so later size changes in the backing list are not reflected.
        this.subSize = toIndex - fromIndex;
    }

    @Override
    public final Object get(int index) {
        int size = this.subSize;

        if (index < 0 || index >= size) {
            throw new IndexOutOfBoundsException(HashUtils.concat("index: ", index, size, ", size: "));
        }

        return this.list.get(this.fromIndex + index);
    }

    @Override
    public final int getSize() {
        return this.subSize;
    }
}
