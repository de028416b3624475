/*
 * Loaded TaggedPayload: carries the value a request produced (which may be null), with no message
 * or detail. The same value is readable as value and as data.
 */
package com.quadetec.mobilego.util;

public final class TaggedObjectPayload extends TaggedPayload implements ResourceSuccess<Object> {
    public TaggedObjectPayload(Object value) {
        // Mask 6 has bit 0 clear, so the value is kept.
        super(6, value);
    }

    @Override
    public Object getData() {
        return value;
    }
}
