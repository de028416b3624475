/*
 * Base holder of an optional value plus message and detail strings, which subclasses fill through
 * either constructor.
 */
package com.quadetec.mobilego.util;

public abstract class TaggedPayload extends Result {
    public final Object value;
    public final String message;
    public final String detail;

    public TaggedPayload(Object value, String message, String detail) { super(value, message, detail);
        this.value = value;
        this.message = message;
        this.detail = detail;
    }

    // Bit 0 of the mask replaces the value with its default (null)
    public TaggedPayload(int defaultMask, Object value) {
        // Only bit 0 is read, and this constructor always leaves message and detail null, so mask
        // 6 keeps the value and mask 7 clears it.
        this((defaultMask & 1) != 0 ? null : value, null, null);
    }

    public final Object getValue() {
        return this.value;
    }

    public final String getMessage() {
        return this.message;
    }
}
