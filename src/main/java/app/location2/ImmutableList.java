/*
 * Supplies the read-only List behaviour shared by subclasses, built only on their size() and
 * get(int). Search, equality, hashing and copying all loop over get, and every mutating method
 * throws UnsupportedOperationException. subList returns a view and listIterator returns a cursor
 * over the same elements. One iterator over the empty RegularImmutableList is created in the
 * static block and handed out for every empty list.
 */
package app.location2;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.RandomAccess;
import com.google.common.base.Preconditions;

/**
 * An immutable {@link List} with reliable user-specified iteration order. Does not permit
 * null elements.
 *
 */
public abstract class ImmutableList extends AbstractImmutableCollection implements List,
        RandomAccess {
    /**
     * This single instance serves every empty list: its size is 0, so with its start of 0, next
     * and previous throw.
     */
    public static final ImmutableListIterator EMPTY_ITERATOR;

    public final void add(int i, Object obj) {
        throw new UnsupportedOperationException();
    }

    public final boolean addAll(int i, Collection collection) {
        throw new UnsupportedOperationException();
    }

    public final boolean contains(Object obj) {
        // Null is never reported as contained, because indexOf returns -1 for null.
        return indexOf(obj) >= 0;
    }

    /**
     * Follows the List contract: the result is true for any List of the same size whose elements
     * are pairwise equal in order, whatever its concrete class.
     */
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof List)) {
            return false;
        }
        List list = (List) obj;
        int size = size();
        if (size != list.size()) {
            return false;
        }
        // Random-access lists are compared by index; other lists are walked with two iterators in
        // step.
        if (list instanceof RandomAccess) {
            for (int i = 0; i < size; i++) {
                Object obj2 = get(i);
                Object obj3 = list.get(i);
                if (obj2 != obj3 && (obj2 == null || !obj2.equals(obj3))) {
                    return false;
                }
            }
            return true;
        }
        ImmutableListIterator ownIterator = listIterator(0);
        Iterator it = list.iterator();
        while (true) {
            boolean hasNext = ownIterator.hasNext();
            boolean hasNext2 = it.hasNext();
            // If both iterators end together the lists are equal; if only one ends, their lengths
            // differ.
            if (!hasNext) {
                return !hasNext2;
            }
            if (!hasNext2) {
                return false;
            }
            Object next = ownIterator.next();
            Object next2 = it.next();
            if (next != next2) {
                if (next == null) {
                    return false;
                }
                if (!next.equals(next2)) {
                    return false;
                }
            }
        }
    }

    public final int hashCode() {
        int size = size();
        int i = 1;
        for (int i2 = 0; i2 < size; i2++) {
            // This is the List.hashCode formula, starting at 1 and folding 31 * h plus each
            // element's hash. For elements with hashes 2 and 5: (31 + 2) * 31 + 5 = 1028. get is
            // relied on to return non-null here.
            i = ((i * 31) + get(i2).hashCode()) | 0;
        }
        return i;
    }

    public final int indexOf(Object obj) {
        // Null is rejected up front, so equals is only ever called on a non-null argument.
        if (obj == null) {
            return -1;
        }
        int size = size();
        for (int i = 0; i < size; i++) {
            if (obj.equals(get(i))) {
                return i;
            }
        }
        return -1;
    }

    public final Iterator iterator() {
        return listIterator(0);
    }

    static {
        // Reading RegularImmutableList.EMPTY initialises that class first; the iterator
        // constructor then checks start 0 against size 0.
        RegularImmutableList regularImmutableList = RegularImmutableList.EMPTY;
        EMPTY_ITERATOR = new ImmutableListIterator(regularImmutableList, 0);
    }

    /**
     * Writes elements into dst from slot 0 and returns the count. dst needs at least size() slots,
     * or the array store throws ArrayIndexOutOfBoundsException.
     */
    @Override
    public int copyInto(Object[] dst) {
        int size = size();
        for (int i = 0; i < size; i++) {
            dst[i] = get(i);
        }
        return size;
    }

    public ImmutableList subList(int fromIndex, int toIndex) {
        Preconditions.checkPositionIndexes(fromIndex, toIndex, size());
        int i = toIndex - fromIndex;
        // A full-length range returns this list itself, and an empty range returns the shared
        // EMPTY. Any other range gives a view; for example, fromIndex 1 and toIndex 4 give
        // SubList(this, 1, 3).
        return i == size() ? this : i == 0 ? RegularImmutableList.EMPTY : new SubList(this, fromIndex, i);
    }

    public final ImmutableListIterator listIterator(int index) {
        int size = size();
        Preconditions.checkPositionIndex(index, size, "index");
        // Empty lists share EMPTY_ITERATOR; the check above has already forced index to 0 in that
        // case.
        return isEmpty() ? EMPTY_ITERATOR : new ImmutableListIterator(this, index);
    }

    public final int lastIndexOf(Object obj) {
        if (obj == null) {
            return -1;
        }
        // Scans from the end, so the last matching position is the one returned.
        for (int size = size() - 1; size >= 0; size--) {
            if (obj.equals(get(size))) {
                return size;
            }
        }
        return -1;
    }

    public final Object remove(int i) {
        throw new UnsupportedOperationException();
    }

    public final Object set(int i, Object obj) {
        throw new UnsupportedOperationException();
    }

    public final ListIterator listIterator() {
        return listIterator(0);
    }
}
