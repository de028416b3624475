/*
 * A base for mutable sets whose final size() forwards to the abstract setSize, which subclasses
 * implement.
 */
package app.collections;

import java.util.AbstractSet;
import java.util.Set;

import kotlin.jvm.internal.markers.KMutableSet;

public abstract class AbstractSizedSet extends AbstractSet implements Set, KMutableSet {
    public AbstractSizedSet() {
    }

    public abstract int setSize();

    @Override
    public final int size() {
        return setSize();
    }

    public AbstractSizedSet(int i) {
    }
}
