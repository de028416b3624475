/*
 * Base for iterators that refuse removal: remove throws UnsupportedOperationException whatever
 * value kind holds, and kind is fixed by the subclass constructor.
 */
package app.location2;

import java.util.Iterator;

public abstract class IteratorBase implements Iterator {
    public final int kind;

    @Override // java.util.Iterator
    public final void remove() {
        switch (this.kind) {
            case 0:
                throw new UnsupportedOperationException();
            default:
                throw new UnsupportedOperationException();
        }
    }

    public IteratorBase(int i) {
        this.kind = i;
    }
}
