/*
 * Computes a value once, on the first getValue call, and caches it. The sentinel UNINITIALIZED_VALUE.INSTANCE in
 * cachedValue marks "not yet computed". The object itself serves as the lock, and the initializer
 * is cleared after it has run once.
 */
package app.pca.result;

import java.io.Serializable;
import kotlin.Lazy;
import kotlin.UNINITIALIZED_VALUE;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class SynchronizedLazyImpl implements Lazy, Serializable {
    public volatile Object cachedValue;
    public Function0 initializer;
    public final Object lock;

    public SynchronizedLazyImpl(Function0 initializer) {
        this.initializer = initializer;
        this.cachedValue = UNINITIALIZED_VALUE.INSTANCE;
        this.lock = this;
    }

    @Override
    public final Object getValue() {
        Object _v = this.cachedValue;
        UNINITIALIZED_VALUE uninitializedValue = UNINITIALIZED_VALUE.INSTANCE;
        // This fast path takes no lock; the volatile field makes a value stored by another thread
        // visible here.
        if (_v != uninitializedValue) {
            return _v;
        }
        synchronized (this.lock) {
            // The field is read again under the lock, so a thread that waited while another thread
            // initialized it does not run the initializer a second time.
            _v = this.cachedValue;
            if (_v == uninitializedValue) {
                Function0 actionCallback = this.initializer;
                Intrinsics.checkNotNull(actionCallback);
                Object obj = actionCallback.invoke();
                this.cachedValue = obj;
                // Clearing the initializer releases whatever it captured. It is only read while
                // cachedValue still holds the sentinel.
                this.initializer = null;
                _v = obj;
            }
        }
        return _v;
    }

    /** True once getValue has run the initializer and stored its value. */
    @Override
    public final boolean isInitialized() {
        return this.cachedValue != UNINITIALIZED_VALUE.INSTANCE;
    }

    @Override
    public final String toString() {
        // toString never triggers initialization; before the first getValue call it returns a
        // fixed message.
        return this.cachedValue != UNINITIALIZED_VALUE.INSTANCE ? String.valueOf(getValue()) : "Lazy value not initialized yet.";
    }
}
