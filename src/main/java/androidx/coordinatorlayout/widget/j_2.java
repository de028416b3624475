/*
 * Keeps a dependency list per node in b and walks it depth first, so each node lands in the output
 * after every node it lists, and a loop raises an exception.
 */
package androidx.coordinatorlayout.widget;

import java.util.ArrayList;
import java.util.HashSet;

public final class j_2 {
    public final androidx.core.util.Pools.SimplePool a = new androidx.core.util.Pools.SimplePool(10);
    public final androidx.collection.SimpleArrayMap b = new androidx.collection.SimpleArrayMap();
    public final ArrayList c = new ArrayList();
    public final HashSet d = new HashSet();

    // depth-first visit that appends each node after its dependencies
    public final void a(Object node, ArrayList sorted, HashSet visiting) {
        if (sorted.contains(node)) {
            return;
        }
        // A node still on the current walk was reached again from its own dependencies, which
        // means a cycle.
        if (visiting.contains(node)) {
            throw new RuntimeException("This graph contains cyclic dependencies");
        }
        visiting.add(node);
        ArrayList arrayList = (ArrayList)this.b.get(node);
        if (arrayList != null) {
            int n = arrayList.size();
            int n2 = 0;
            while (n2 < n) {
                this.a(arrayList.get(n2), sorted, visiting);
                ++n2;
            }
        }
        // Dropped from the visiting set before it is appended, so a later path that reaches it
        // through another branch finds it done rather than reporting a cycle.
        visiting.remove(node);
        sorted.add(node);
    }
}
