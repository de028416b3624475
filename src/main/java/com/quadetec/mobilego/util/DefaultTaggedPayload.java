/*
 * Empty TaggedPayload: mask 7 has bit 0 set, so value, message and detail all end up null.
 */
package com.quadetec.mobilego.util;

public final class DefaultTaggedPayload extends Loading {
    public DefaultTaggedPayload() {
        super();
    }
}
