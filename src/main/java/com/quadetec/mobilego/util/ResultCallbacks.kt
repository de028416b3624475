/*
 * Success and failure callbacks on the app's Result, in the style of kotlin.Result: each runs its
 * action only for the matching outcome and returns the same result, so the two can be chained.
 * The Result subclasses of both families count (Result.Success / Success / the ResourceSuccess
 * kinds, and Result.Error / Failure / the ResourceError kinds).
 */
package com.quadetec.mobilego.util

/** True for every finished call that carries a value. */
fun Result<*>.isSuccessResult(): Boolean = this is Result.Success || this is Success || this is ResourceSuccess<*>

/** Runs [action] with the carried value when this is a success. */
inline fun <T> Result<T>.onSuccess(action: (T) -> Unit): Result<T> {
    if (isSuccessResult()) action(data)
    return this
}

/**
 * Runs [action] when this is a failed call: an Error hands over its own exception, the other
 * failure kinds an exception carrying their message. Loading and success run nothing.
 */
inline fun <T> Result<T>.onFailure(action: (Exception) -> Unit): Result<T> {
    when (this) {
        is Result.Error -> action(exception)
        is Result.Failure, is Result.MessageWithCauseException, is Failure, is ResourceError -> action(Exception(message))
        else -> Unit
    }
    return this
}

/**
 * Runs [onSuccess] with the carried value for a success, [onFailure] for a failed call (as
 * [Result.onFailure] hands it over); loading runs neither.
 */
inline fun <T> Result<T>.fold(onSuccess: (T) -> Unit, onFailure: (Exception) -> Unit) {
    if (isSuccessResult()) {
        onSuccess(data)
        return
    }
    when (this) {
        is Result.Error -> onFailure(exception)
        is Result.Failure, is Result.MessageWithCauseException, is Failure, is ResourceError -> onFailure(Exception(message))
        else -> Unit
    }
}
