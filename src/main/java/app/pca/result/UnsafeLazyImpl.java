/*
 * Caches an initializer's result on the first getValue call and then drops the initializer. Unlike
 * SynchronizedLazyImpl it has no lock or volatile field, so callers must keep it to one thread.
 */
package app.pca.result;

import java.io.Serializable;

public final class UnsafeLazyImpl implements u9.d_2, Serializable {
    public ia.k_2 initializer;
    public Object value;

    @Override
    public final Object getValue() {
        if (this.value == u9.k_2.a) {
            ia.k_2 lambdaBase = this.initializer;
            ia.j_2.b(lambdaBase);
            // The stored initializer is cast to ha.a_2 before it is invoked.
            this.value = ((ha.a_2) lambdaBase).invoke();
            this.initializer = null;
        }
        return this.value;
    }

    @Override
    public final String toString() {
        // Checking the sentinel first keeps toString from running the initializer.
        return this.value != u9.k_2.a ? String.valueOf(getValue()) : "Lazy value not initialized yet.";
    }
}
