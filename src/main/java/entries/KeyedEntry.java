/*
 * An entry ordered by a text key: comparator kind 18 of androidx.coordinatorlayout.widget.i_2
 * sorts these largest key first, a null key counting as empty.
 */
package entries;

public class KeyedEntry {
    public final String sortKey;

    public KeyedEntry(String sortKey) {
        this.sortKey = sortKey;
    }
}
