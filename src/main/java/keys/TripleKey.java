/*
 * Immutable key of two symbols and a marker, compared field by field with null allowed in any
 * field, so it can serve as a hash map or set key.
 */
package keys;

import symbols.Marker;
import symbols.Symbol;

import java.util.Objects;

public final class TripleKey {

    public final Symbol first;
    public final Symbol second;
    public final Marker code;

    public TripleKey(final Symbol first,
                     final Symbol second,
                     final Marker code) {
        this.first = first;
        this.second = second;
        this.code = code;
    }

    @Override
    public boolean equals(Object object) {

        if (!(object instanceof TripleKey))
            return false;

        TripleKey other = (TripleKey) object;

        return Objects.equals(this.first, other.first) &&
                Objects.equals(this.second, other.second) &&
                Objects.equals(this.code, other.code);
    }

    @Override
    public int hashCode() {

        // XOR of the three hashes agrees with equals but ignores order: swapping first and second
        // gives the same hash, and a null field adds 0.
        return Objects.hashCode(this.first) ^
                Objects.hashCode(this.second) ^
                Objects.hashCode(this.code);
    }

    @Override
    public String toString() {
        return "[ "
                + this.first + " , "
                + this.second + " : "
                + (this.code == null ? "null" : this.code.value)

                + " ]";
    }
}
