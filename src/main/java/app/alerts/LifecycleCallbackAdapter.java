/*
 * Wraps a Function1 so it can be registered as a lifecycle Observer: every value delivered to
 * onChanged is passed straight to the callback's invoke. Equality and hashing are taken from the
 * callback, not from the adapter. Two adapters, or this adapter and any other Observer that is
 * also a FunctionAdapter, count as equal when their wrapped functions are equal. The kind number
 * switches every method, yet every branch, including the default, does the same thing, so kind
 * never changes behaviour and any int is accepted.
 */
package app.alerts;

import androidx.lifecycle.Observer;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionAdapter;

/**
 * Observer that forwards every value to the wrapped callback; equal to any observer wrapping an equal callback.
 */
public final class LifecycleCallbackAdapter implements Observer, FunctionAdapter {
    /**
     * Set once in the constructor and only read by the switches below; it takes part in neither
     * equals nor hashCode, so adapters with different kinds but equal callbacks compare equal.
     */
    public final int kind;
    /**
     * The wrapped function; onChanged, equals and hashCode dereference it, so a null callback
     * makes them throw NullPointerException.
     */
    public final Function1 callback;

    /**
     * No argument is checked: the kind may be any int, since unlisted values fall to the default
     * branch, and the callback is stored as given.
     */
    public LifecycleCallbackAdapter(Function1 resultCallback, int i) {
        this.kind = i;
        // Stored by reference; the adapter holds no other state that matters to equality, so its
        // identity for equals and hashCode is entirely the callback.
        this.callback = resultCallback;
    }

    /**
     * Exposes the wrapped callback so that another adapter's equals can compare against it; this
     * is the half of the equality rule that other objects see.
     */
    @Override // FunctionAdapter
    public final Function1 getFunctionDelegate() {
        // Kinds 0 to 23 and the default all return the same field, so the result never depends on
        // kind.
        switch (this.kind) {
            case 0:
                // Returns the same object that was passed to the constructor, not a copy.
                return this.callback;
            case 1:
                return this.callback;
            case 2:
                return this.callback;
            case 3:
                return this.callback;
            case 4:
                return this.callback;
            case 5:
                return this.callback;
            case 6:
                return this.callback;
            case 7:
                return this.callback;
            case 8:
                return this.callback;
            case 9:
                return this.callback;
            case 10:
                return this.callback;
            case 11:
                return this.callback;
            case 12:
                return this.callback;
            case 13:
                return this.callback;
            case 14:
                return this.callback;
            case 15:
                return this.callback;
            case 16:
                return this.callback;
            case 17:
                return this.callback;
            case 18:
                return this.callback;
            case 19:
                return this.callback;
            case 20:
                return this.callback;
            case 21:
                return this.callback;
            case 22:
                return this.callback;
            case 23:
                return this.callback;
            default:
                // Reached for a kind below 0 or above 23, with the same result as the listed
                // kinds.
                return this.callback;
        }
    }

    /**
     * Called with each value the observed source delivers; the value, null included, is handed to
     * invoke unchanged and nothing is returned or stored here.
     */
    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        // Every branch makes the same single invoke call, so a callback sees identical input
        // whatever the kind.
        switch (this.kind) {
            case 0:
                // Exceptions thrown by the callback are not caught and reach the caller of
                // onChanged.
                this.callback.invoke(obj);
                return;
            case 1:
                this.callback.invoke(obj);
                return;
            case 2:
                this.callback.invoke(obj);
                return;
            case 3:
                this.callback.invoke(obj);
                return;
            case 4:
                this.callback.invoke(obj);
                return;
            case 5:
                this.callback.invoke(obj);
                return;
            case 6:
                this.callback.invoke(obj);
                return;
            case 7:
                this.callback.invoke(obj);
                return;
            case 8:
                this.callback.invoke(obj);
                return;
            case 9:
                this.callback.invoke(obj);
                return;
            case 10:
                this.callback.invoke(obj);
                return;
            case 11:
                this.callback.invoke(obj);
                return;
            case 12:
                this.callback.invoke(obj);
                return;
            case 13:
                this.callback.invoke(obj);
                return;
            case 14:
                this.callback.invoke(obj);
                return;
            case 15:
                this.callback.invoke(obj);
                return;
            case 16:
                this.callback.invoke(obj);
                return;
            case 17:
                this.callback.invoke(obj);
                return;
            case 18:
                this.callback.invoke(obj);
                return;
            case 19:
                this.callback.invoke(obj);
                return;
            case 20:
                this.callback.invoke(obj);
                return;
            case 21:
                this.callback.invoke(obj);
                return;
            case 22:
                this.callback.invoke(obj);
                return;
            case 23:
                this.callback.invoke(obj);
                return;
            // Any kind outside 0 to 23 still forwards the value, so no delivery is dropped.
            default:
                this.callback.invoke(obj);
                return;
        }
    }

    /**
     * Equal means obj is both an Observer and a FunctionAdapter, and this callback's equals
     * accepts obj's getFunctionDelegate() result. For example, two adapters built with the same callback
     * and kinds 3 and 9 are equal.
     */
    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        switch (this.kind) {
            case 0:
                // Both interface checks are needed: an object that is only a FunctionAdapter, or
                // only an Observer, is never equal, and a null obj fails instanceof and gives
                // false.
                if (obj instanceof Observer && obj instanceof FunctionAdapter) {
                    // The comparison runs from this callback's equals, so symmetry with a foreign
                    // FunctionAdapter depends on that object's own equals doing the same.
                    return this.callback.equals(((FunctionAdapter) obj).getFunctionDelegate());
                }
                // Any other object, including a plain Function1 equal to the wrapped one, is
                // not equal to the adapter.
                return false;
            case 1:
                if (obj instanceof Observer && obj instanceof FunctionAdapter) {
                    return this.callback.equals(((FunctionAdapter) obj).getFunctionDelegate());
                }
                return false;
            case 2:
                if (obj instanceof Observer && obj instanceof FunctionAdapter) {
                    return this.callback.equals(((FunctionAdapter) obj).getFunctionDelegate());
                }
                return false;
            case 3:
                if (obj instanceof Observer && obj instanceof FunctionAdapter) {
                    return this.callback.equals(((FunctionAdapter) obj).getFunctionDelegate());
                }
                return false;
            case 4:
                if (obj instanceof Observer && obj instanceof FunctionAdapter) {
                    return this.callback.equals(((FunctionAdapter) obj).getFunctionDelegate());
                }
                return false;
            case 5:
                if (obj instanceof Observer && obj instanceof FunctionAdapter) {
                    return this.callback.equals(((FunctionAdapter) obj).getFunctionDelegate());
                }
                return false;
            case 6:
                if (obj instanceof Observer && obj instanceof FunctionAdapter) {
                    return this.callback.equals(((FunctionAdapter) obj).getFunctionDelegate());
                }
                return false;
            case 7:
                if (obj instanceof Observer && obj instanceof FunctionAdapter) {
                    return this.callback.equals(((FunctionAdapter) obj).getFunctionDelegate());
                }
                return false;
            case 8:
                if (obj instanceof Observer && obj instanceof FunctionAdapter) {
                    return this.callback.equals(((FunctionAdapter) obj).getFunctionDelegate());
                }
                return false;
            case 9:
                if (obj instanceof Observer && obj instanceof FunctionAdapter) {
                    return this.callback.equals(((FunctionAdapter) obj).getFunctionDelegate());
                }
                return false;
            case 10:
                if (obj instanceof Observer && obj instanceof FunctionAdapter) {
                    return this.callback.equals(((FunctionAdapter) obj).getFunctionDelegate());
                }
                return false;
            case 11:
                if (obj instanceof Observer && obj instanceof FunctionAdapter) {
                    return this.callback.equals(((FunctionAdapter) obj).getFunctionDelegate());
                }
                return false;
            case 12:
                if (obj instanceof Observer && obj instanceof FunctionAdapter) {
                    return this.callback.equals(((FunctionAdapter) obj).getFunctionDelegate());
                }
                return false;
            case 13:
                if (obj instanceof Observer && obj instanceof FunctionAdapter) {
                    return this.callback.equals(((FunctionAdapter) obj).getFunctionDelegate());
                }
                return false;
            case 14:
                if (obj instanceof Observer && obj instanceof FunctionAdapter) {
                    return this.callback.equals(((FunctionAdapter) obj).getFunctionDelegate());
                }
                return false;
            case 15:
                if (obj instanceof Observer && obj instanceof FunctionAdapter) {
                    return this.callback.equals(((FunctionAdapter) obj).getFunctionDelegate());
                }
                return false;
            case 16:
                if (obj instanceof Observer && obj instanceof FunctionAdapter) {
                    return this.callback.equals(((FunctionAdapter) obj).getFunctionDelegate());
                }
                return false;
            case 17:
                if (obj instanceof Observer && obj instanceof FunctionAdapter) {
                    return this.callback.equals(((FunctionAdapter) obj).getFunctionDelegate());
                }
                return false;
            case 18:
                if (obj instanceof Observer && obj instanceof FunctionAdapter) {
                    return this.callback.equals(((FunctionAdapter) obj).getFunctionDelegate());
                }
                return false;
            case 19:
                if (obj instanceof Observer && obj instanceof FunctionAdapter) {
                    return this.callback.equals(((FunctionAdapter) obj).getFunctionDelegate());
                }
                return false;
            case 20:
                if (obj instanceof Observer && obj instanceof FunctionAdapter) {
                    return this.callback.equals(((FunctionAdapter) obj).getFunctionDelegate());
                }
                return false;
            case 21:
                if (obj instanceof Observer && obj instanceof FunctionAdapter) {
                    return this.callback.equals(((FunctionAdapter) obj).getFunctionDelegate());
                }
                return false;
            case 22:
                if (obj instanceof Observer && obj instanceof FunctionAdapter) {
                    return this.callback.equals(((FunctionAdapter) obj).getFunctionDelegate());
                }
                return false;
            case 23:
                if (obj instanceof Observer && obj instanceof FunctionAdapter) {
                    return this.callback.equals(((FunctionAdapter) obj).getFunctionDelegate());
                }
                return false;
            default:
                // Kinds outside 0 to 23 use the same test as the listed ones.
                if (obj instanceof Observer && obj instanceof FunctionAdapter) {
                    // As in every branch, the wrapped callback's equals decides the answer.
                    return this.callback.equals(((FunctionAdapter) obj).getFunctionDelegate());
                }
                // Non-observers and null end here with false.
                return false;
        }
    }

    /**
     * Returns the callback's hash, which keeps the equals rule: adapters whose callbacks are equal
     * get the same hash, whatever their kinds.
     */
    @Override // java.lang.Object
    public final int hashCode() {
        // As in the other methods, kind selects among branches that all compute the same value.
        switch (this.kind) {
            case 0:
                // Computed on each call rather than cached, so it follows the callback's current
                // hash.
                return this.callback.hashCode();
            case 1:
                return this.callback.hashCode();
            case 2:
                return this.callback.hashCode();
            case 3:
                return this.callback.hashCode();
            case 4:
                return this.callback.hashCode();
            case 5:
                return this.callback.hashCode();
            case 6:
                return this.callback.hashCode();
            case 7:
                return this.callback.hashCode();
            case 8:
                return this.callback.hashCode();
            case 9:
                return this.callback.hashCode();
            case 10:
                return this.callback.hashCode();
            case 11:
                return this.callback.hashCode();
            case 12:
                return this.callback.hashCode();
            case 13:
                return this.callback.hashCode();
            case 14:
                return this.callback.hashCode();
            case 15:
                return this.callback.hashCode();
            case 16:
                return this.callback.hashCode();
            case 17:
                return this.callback.hashCode();
            case 18:
                return this.callback.hashCode();
            case 19:
                return this.callback.hashCode();
            case 20:
                return this.callback.hashCode();
            case 21:
                return this.callback.hashCode();
            case 22:
                return this.callback.hashCode();
            case 23:
                return this.callback.hashCode();
            default:
                // The default branch returns the same hash, so an adapter's hash never changes
                // with kind and stays fixed as long as the callback's own hash does.
                return this.callback.hashCode();
        }
    }
}
