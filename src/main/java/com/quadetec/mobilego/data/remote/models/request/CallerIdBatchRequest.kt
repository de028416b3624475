/*
 * Wraps several phone numbers in one request object, keyed by the property name phones.
 */
package com.quadetec.mobilego.data.remote.models.request

data class CallerIdBatchRequest(
    val phones: List<String>
)
