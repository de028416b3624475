/*
 * Orders Comparable objects in natural order in mode 0, and in reverse for any other mode by
 * swapping the arguments. reversed() returns the opposite shared instance instead of wrapping this
 * one.
 */
package comparators;

import java.util.Comparator;

public final class ComparableOrder implements Comparator {
    public static final ComparableOrder ASCENDING = new ComparableOrder(0);
    public static final ComparableOrder DESCENDING = new ComparableOrder(1);
    public final int mode;

    public ComparableOrder(int i) {
        this.mode = i;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        switch (this.mode) {
            case 0:
                Comparable comparable = (Comparable) obj;
                Comparable comparable2 = (Comparable) obj2;
                // For example, compare(1, 2) is negative for ASCENDING and positive for
                // DESCENDING; an argument that is not Comparable throws ClassCastException.
                return comparable.compareTo(comparable2);
            default:
                Comparable comparable3 = (Comparable) obj;
                Comparable comparable4 = (Comparable) obj2;
                return comparable4.compareTo(comparable3);
        }
    }

    @Override
    public final Comparator reversed() {
        switch (this.mode) {
            case 0:
                return DESCENDING;
            default:
                return ASCENDING;
        }
    }
}
