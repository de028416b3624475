/*
 * Successful ApiResult: the data the server returned, which may be null.
 */
package com.quadetec.mobilego.util;

public class ApiSuccess<T> extends ApiResult<T> {
    public ApiSuccess(T data) {
        super(data, null, null);
    }
}
