/*
 * Root of the outcome types that screens and repositories pass around: an optional data value,
 * a message with an optional detail, and label, which repeats the message for callers that read
 * it under that name. TaggedPayload and Failure build on it; the nested Success, Error, Failure,
 * Loading and MessageWithCauseException are the forms that the Kotlin code builds and matches as
 * Result.X.
 */
package com.quadetec.mobilego.util;

public abstract class Result<T> {
    public final T data;
    public final String message;
    public final String detail;
    public final String label;

    protected Result() {
        this(null, null, null);
    }

    protected Result(T data, String message, String detail) {
        this.data = data;
        this.message = message;
        this.detail = detail;
        this.label = message;
    }

    // The carried value under its other name; null when the result carries none.
    public T getValue() {
        return this.data;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "(data=" + this.data + ", message=" + this.message + ")";
    }

    // A finished call with its value, which may be null.
    public static final class Success<T> extends Result<T> {
        public Success(T data) {
            super(data, null, null);
        }
    }

    // A failed call. Built from a message, or from the exception that ended it, whose message
    // becomes the result's message; exception is never null.
    public static final class Error<T> extends Result<T> {
        public final Exception exception;

        public Error(String message) {
            super(null, message, null);
            this.exception = new Exception(message);
        }

        public Error(Exception exception) {
            super(null, exception.getMessage(), null);
            this.exception = exception;
        }
    }

    // A failed call known only by its message.
    public static final class Failure<T> extends Result<T> {
        public Failure(String message) {
            super(null, message, null);
        }
    }

    // A call still running: no data and no message.
    public static final class Loading<T> extends Result<T> {
        public Loading() {
            super(null, null, null);
        }
    }

    // A failed call whose message is shown to the agent.
    public static final class MessageWithCauseException<T> extends Result<T> {
        public MessageWithCauseException(String message) {
            super(null, message, null);
        }
    }
}
