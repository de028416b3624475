/*
 * Failed TaggedPayload built by the repositories: a message for the agent (also readable as label)
 * and the Throwable that caused it, if any. The nested GoodResult and BadResult are the two
 * outcomes of a background call-log push or sync: the value the server returned, or the cause of
 * the failure.
 */
package com.quadetec.mobilego.util;

public final class MessageWithCauseException extends ErrorPayload implements ResourceError {
    public final Throwable cause;

    // Bit 0x4 of mask means the cause argument was not supplied.
    public MessageWithCauseException(int mask, String message, Throwable cause) {
        super(message, null);
        this.cause = (mask & 0x4) != 0 ? null : cause;
    }

    public MessageWithCauseException(String message) {
        this(6, message, null);
    }

    // A push or sync the server accepted, with the response body as its value.
    public static final class GoodResult extends TaggedPayload {
        public GoodResult(Object value) {
            super(6, value);
        }
    }

    // A push or sync that failed; message is the cause's message.
    public static final class BadResult extends TaggedPayload {
        public final Throwable cause;

        public BadResult(Throwable cause) {
            super(null, cause != null ? cause.getMessage() : null, null);
            this.cause = cause;
        }
    }
}
