/*
 * The repositories answer with plain Results (Result.Success, ApiResult, util.Success, ...),
 * while the screens' state handlers read the TaggedPayload states: DefaultTaggedPayload while
 * loading, TaggedObjectPayload with the value, MessageWithCauseException with the message.
 */
package com.quadetec.mobilego.util

/** The state as the screens' handlers read it; null stays null. */
fun Result<*>?.asPayload(): Result<*>? = when (this) {
    null -> null
    is DefaultTaggedPayload, is TaggedObjectPayload, is MessageWithCauseException -> this
    is Loading, is Result.Loading<*> -> DefaultTaggedPayload()
    is Success -> TaggedObjectPayload(value)
    is Result.Success<*> -> TaggedObjectPayload(data)
    is ApiSuccess<*> -> TaggedObjectPayload(data)
    is TaggedPayload -> this
    else -> MessageWithCauseException(6, message, null)
}
