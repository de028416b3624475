/*
 * Successful TaggedPayload: mask 6 has bit 0 clear, so the given value is kept, and message and
 * detail are null.
 */
package com.quadetec.mobilego.util;

public class Success extends TaggedPayload {
    public Success(Object value) {
        super(6, value);
    }
}
