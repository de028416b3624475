/*
 * Inclusive integer range over its inherited first, last and step, where any first greater than
 * last means empty and EMPTY is 1..0.
 */
package app.progression;

public final class IntRange extends IntProgression {

    public static final IntRange EMPTY = new IntRange(1, 0, 1);

    public IntRange(int first, int last, int step) {
        super(first, last, step);
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof IntRange) {
            // Any two empty ranges are equal whatever their bounds; otherwise only first and last
            // are compared, and step is not.
            if (!isEmpty() || !((IntRange) obj).isEmpty()) {
                IntRange intRange = (IntRange) obj;
                int thisFirst = this.first;
                int otherFirst = intRange.first;

                if (thisFirst != otherFirst || this.last != intRange.last) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    public final boolean contains(int value) {
        int first = this.first;
        // Bounds are inclusive: 1..5 contains both 1 and 5.
        if (first > value || value > this.last) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        if (isEmpty()) {
            return -1;
        }
        // Empty ranges all hash to -1, matching equals; otherwise 1..5 gives 31 + 5 = 36.
        return (this.first * 31) + this.last;
    }

    @Override
    public final boolean isEmpty() {
        return this.first > this.last;
    }

    @Override
    public final String toString() {
        return this.first + ".." + this.last;
    }
}
