/*
 * Outcome of one server call made by a repository: ApiSuccess with the body's data, or ApiError
 * with the message to show. ApiResult.Success and ApiResult.Error are the names the repositories
 * build them under.
 */
package com.quadetec.mobilego.util;

public abstract class ApiResult<T> extends Result<T> {
    protected ApiResult(T data, String message, String detail) {
        super(data, message, detail);
    }

    public static final class Success<T> extends ApiSuccess<T> {
        public Success(T data) {
            super(data);
        }
    }

    public static final class Error<T> extends ApiError<T> {
        public Error(String message) {
            super(message);
        }
    }
}
