/*
 * TaggedPayload sent while a request is still running: no value, message or detail.
 * DefaultTaggedPayload is the same marker under another name.
 */
package com.quadetec.mobilego.util;

public class Loading extends TaggedPayload {
    public Loading() {
        // Mask 7 has bit 0 set, so the value is cleared as well.
        super(7, null);
    }
}
