/*
 * A finished request's value as observers read it, whichever result form carried it:
 * Resource.Success on the login streams, TaggedObjectPayload on the SIM registration streams.
 */
package com.quadetec.mobilego.util;

public interface ResourceSuccess<T> {
    T getData();
}
