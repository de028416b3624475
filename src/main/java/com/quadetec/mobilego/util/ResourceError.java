/*
 * A failed request's message as observers read it, whichever result form carried it:
 * Resource.Error on the login streams, MessageWithCauseException on the SIM registration streams.
 */
package com.quadetec.mobilego.util;

public interface ResourceError {
    String getMessage();
}
