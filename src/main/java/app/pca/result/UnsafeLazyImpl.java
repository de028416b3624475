/*
 * Caches an initializer's result on the first getValue call and then drops the initializer. Unlike
 * SynchronizedLazyImpl it has no lock or volatile field, so callers must keep it to one thread.
 */
package app.pca.result;

import java.io.Serializable;
import kotlin.Lazy;
import kotlin.UNINITIALIZED_VALUE;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class UnsafeLazyImpl implements Lazy, Serializable {
    public Lambda initializer;
    public Object value = UNINITIALIZED_VALUE.INSTANCE;

    @Override
    public final Object getValue() {
        if (this.value == UNINITIALIZED_VALUE.INSTANCE) {
            Lambda lambdaBase = this.initializer;
            Intrinsics.checkNotNull(lambdaBase);
            // The stored initializer is cast to Function0 before it is invoked.
            this.value = ((Function0) lambdaBase).invoke();
            this.initializer = null;
        }
        return this.value;
    }

    /** True once getValue has run the initializer and stored its value. */
    @Override
    public final boolean isInitialized() {
        return this.value != UNINITIALIZED_VALUE.INSTANCE;
    }

    @Override
    public final String toString() {
        // Checking the sentinel first keeps toString from running the initializer.
        return this.value != UNINITIALIZED_VALUE.INSTANCE ? String.valueOf(getValue()) : "Lazy value not initialized yet.";
    }
}
