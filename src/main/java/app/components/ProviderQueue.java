/*
 * Collects providers until their values are wanted: while values is null, providers wait in
 * pending; once values exists, each new provider is resolved at once. DispatchRunnable kind 27
 * adds one provider under this object's lock.
 */
package app.components;

import java.util.Collection;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class ProviderQueue {
    public final Set pending = ConcurrentHashMap.newKeySet();
    public Collection values;

    public ProviderQueue(Collection pending) {
        this.pending.addAll(pending);
    }
}
