/*
 * Loaded TaggedPayload: carries the value a request produced (which may be null), with no message
 * or detail. The same value is readable as value and as data.
 */
package com.quadetec.mobilego.util;

// A Success under the name the repositories use, so observers that test for Success see it.
public final class TaggedObjectPayload extends Success implements ResourceSuccess<Object> {
    public TaggedObjectPayload(Object value) {
        super(value);
    }

    @Override
    public Object getData() {
        return value;
    }
}
