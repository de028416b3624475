/*
 * Pairs a SwitchingProvider with an index; both are fixed at construction.
 */
package app.di2;

public final class IndexedRef {
    public final int index;
    public final SwitchingProvider owner;

    public IndexedRef(SwitchingProvider owner, int index) {
        this.index = index;
        this.owner = owner;
    }
}
