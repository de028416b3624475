/*
 * Failed TaggedPayload: no value, a message for the agent and an optional detail. Screens test
 * for it to show the error; MessageWithCauseException is the form the repositories build.
 */
package com.quadetec.mobilego.util;

public class ErrorPayload extends TaggedPayload {
    public ErrorPayload(String message, String detail) {
        super(null, message, detail);
    }

    public ErrorPayload(String message) {
        this(message, null);
    }
}
