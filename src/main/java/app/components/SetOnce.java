/*
 * A provider slot that can be filled only once: until then it holds the UNINITIALIZED marker and
 * a handler waiting for the provider. DispatchRunnable kind 26 fills it, taking the handler out
 * and storing the provider under this object's lock.
 */
package app.components;

import com.google.firebase.inject.Deferred;

import javax.inject.Provider;

public final class SetOnce {
    /** Marker held in provider until the slot is filled. */
    public static final Provider UNINITIALIZED = () -> null;

    public Deferred.DeferredHandler value;
    public Provider provider = UNINITIALIZED;

    public SetOnce(Deferred.DeferredHandler value) {
        this.value = value;
    }
}
