/*
 * Failed ApiResult: the message to show the agent and the Throwable behind it, if any.
 */
package com.quadetec.mobilego.util;

public class ApiError<T> extends ApiResult<T> {
    public final Throwable cause;

    // Bit 0x4 of mask means the cause argument was not supplied.
    public ApiError(int mask, String message, Throwable cause) {
        super(null, message, null);
        this.cause = (mask & 0x4) != 0 ? null : cause;
    }

    public ApiError(String message) {
        this(6, message, null);
    }
}
