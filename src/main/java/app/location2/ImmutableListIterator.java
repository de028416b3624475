/*
 * Walks an ImmutableList by position in both directions without changing it. A cursor index lies
 * between 0 and size: next reads the element and then moves the cursor forward, and previous moves
 * it back and then reads, with both going through elementAt. add and set always throw
 * UnsupportedOperationException.
 */
package app.location2;

import java.util.ListIterator;
import java.util.NoSuchElementException;
import com.google.common.base.Preconditions;

/**
 * An unmodifiable {@link ListIterator} returned by {@link ImmutableList#listIterator} methods.
 *
 */
public final class ImmutableListIterator extends IteratorBase implements ListIterator {
    /**
     * The cursor sits between elements. For example, with index 2, next returns element 2 and
     * leaves index at 3, and a following previous sets index back to 2 and returns the same
     * element again.
     */
    public int index;

    public final ImmutableList list;
    /**
     * The size is captured once at construction, so hasNext compares against this copy rather than
     * calling list.size() each time.
     */
    public final int size;

    public final void add(Object obj) {
        throw new UnsupportedOperationException();
    }

    public final Object elementAt(int i) {
        return list.get(i);
    }

    public final boolean hasNext() {
        return index < size;
    }

    public final boolean hasPrevious() {
        return index > 0;
    }

    public final Object next() {
        if (hasNext()) {
            int i = index;
            index = i + 1;
            return elementAt(i);
        }
        throw new NoSuchElementException();
    }

    public final int nextIndex() {
        return index;
    }

    public final Object previous() {
        if (hasPrevious()) {
            int i = index - 1;
            index = i;
            return elementAt(i);
        }
        throw new NoSuchElementException();
    }

    public final int previousIndex() {
        return index - 1;
    }

    public final void set(Object obj) {
        throw new UnsupportedOperationException();
    }

    public ImmutableListIterator(ImmutableList immutableList, int i) {
        super(0);
        this.list = immutableList;
        int size = immutableList.size();
        // The start may equal size, which leaves the iterator already exhausted. For a list of
        // size 3, starts 0 to 3 are accepted, and -1 or 4 throw IndexOutOfBoundsException.
        Preconditions.checkPositionIndex(i, size, "index");
        this.size = size;
        this.index = i;
    }
}
