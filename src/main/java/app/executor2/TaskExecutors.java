/*
 * Every FactoryPools.FactoryPool returned by create shares the one static POOL but gets its own
 * Pools.SynchronizedPool built from i.
 */
package app.executor2;

import com.bumptech.glide.util.pool.FactoryPools;

import androidx.core.util.Pools;
import j2.p_2;

public abstract class TaskExecutors {

    public static final FactoryPools.Resetter POOL = new e6.f_2(15);

    public static Pools.Pool create(int i, FactoryPools.Factory factory) {
        final Pools.SynchronizedPool store = new Pools.SynchronizedPool(i);
        return new p_2(store, factory, POOL);
    }
}
