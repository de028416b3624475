/*
 * Computes a value once, on the first getValue call, and caches it. The sentinel u9.k_2.a in
 * cachedValue marks "not yet computed". The object itself serves as the lock, and the initializer
 * is cleared after it has run once.
 */
package app.pca.result;

import java.io.Serializable;

public final class SynchronizedLazyImpl implements u9.d_2, Serializable {
    public volatile Object cachedValue;
    public ha.a_2 initializer;
    public final Object lock;

    public SynchronizedLazyImpl(ha.a_2 initializer) {
        this.initializer = initializer;
        this.cachedValue = u9.k_2.a;
        this.lock = this;
    }

    @Override
    public final Object getValue() {
        Object _v = this.cachedValue;
        u9.k_2 uninitializedValue = u9.k_2.a;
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
                ha.a_2 actionCallback = this.initializer;
                ia.j_2.b(actionCallback);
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

    @Override
    public final String toString() {
        // toString never triggers initialization; before the first getValue call it returns a
        // fixed message.
        return this.cachedValue != u9.k_2.a ? String.valueOf(getValue()) : "Lazy value not initialized yet.";
    }
}
