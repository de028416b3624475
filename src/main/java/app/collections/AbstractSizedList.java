/*
 * A base for mutable lists whose size() and remove(int) are final and forward to the abstract
 * listSize and removeAtIndex, which subclasses implement.
 */
package app.collections;

import java.util.AbstractList;
import java.util.List;

import kotlin.jvm.internal.markers.KMutableList;

public abstract class AbstractSizedList extends AbstractList implements List, KMutableList {
    public AbstractSizedList() {
    }

    public abstract Object removeAtIndex(int index);

    @Override
    public final Object remove(int index) {
        return removeAtIndex(index);
    }

    public abstract int listSize();

    @Override
    public final int size() {
        return listSize();
    }

    public AbstractSizedList(int i) {
    }
}
