/*
 * Outcome of a load that the call view model hands to its screens: Loading while it runs, then
 * Success with the data or Error with a message.
 */
package com.quadetec.mobilego.util;

public abstract class Resource<T> extends Result<T> {
    protected Resource(T data, String message) {
        super(data, message, null);
    }

    public static final class Success<T> extends Resource<T> implements ResourceSuccess<T> {
        public Success(T data) {
            super(data, null);
        }

        @Override
        public T getData() {
            return data;
        }
    }

    public static final class Error<T> extends Resource<T> implements ResourceError {
        public Error(String message) {
            super(null, message);
        }

        @Override
        public String getMessage() {
            return message;
        }
    }

    public static final class Loading<T> extends Resource<T> implements ResourceLoading {
        public Loading() {
            super(null, null);
        }
    }
}
