/*
 * Holds two values and compares, hashes and prints them slot by slot, so two pairs with matching
 * slots are interchangeable as map keys.
 */
package app.pca.result;

import java.io.Serializable;
import kotlin.jvm.internal.Intrinsics;

public final class Pair implements Serializable {
    public final Object first;
    public final Object second;

    public Pair(Object first, Object second) {
        this.first = first;
        this.second = second;
    }

    public final Object getSecond() {
        return this.second;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Pair)) {
            return false;
        }
        Pair pair = (Pair) other;
        return Intrinsics.areEqual(this.first, pair.first) && Intrinsics.areEqual(this.second, pair.second);
    }

    @Override
    public final int hashCode() {
        Object obj = this.first;
        // Uses the 31-multiplier pattern and counts null as 0: a first hash of 1 and a second hash
        // of 2 give 1*31+2 = 33.
        int hashCode = (obj == null ? 0 : obj.hashCode()) * 31;
        Object obj2 = this.second;
        return hashCode + (obj2 != null ? obj2.hashCode() : 0);
    }

    @Override
    public final String toString() {
        // String concatenation prints a null slot as "null", for example (a, null).
        return "(" + this.first + ", " + this.second + ")";
    }
}
