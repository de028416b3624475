/*
 * Every p_2 returned by create shares the one static POOL but gets its own m0.f_2 built from i.
 */
package app.executor2;

import e6.f_2;

import j2.p_2;

public abstract class TaskExecutors {

    public static final f_2 POOL = new f_2(15);

    public static p_2 create(int i, InstanceFactory factory) {
        final m0.f_2 store = new m0.f_2(i);
        return new p_2(store, factory, POOL);
    }
}
