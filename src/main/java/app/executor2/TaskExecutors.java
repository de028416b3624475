/*
 * Every FactoryPools.FactoryPool returned by create shares the one static POOL but gets its own
 * Pools.SynchronizedPool built from i.
 */
package app.executor2;

import com.bumptech.glide.util.pool.FactoryPools;

import androidx.core.util.Pools;

public abstract class TaskExecutors {

    public static final FactoryPools.Resetter POOL = object -> {
    };

    public static Pools.Pool create(int i, FactoryPools.Factory factory) {
        return FactoryPools.threadSafe(i, factory, POOL);
    }
}
