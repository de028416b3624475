/*
 * Server answer on whether a repost is allowed, with an optional reason.
 */
package com.quadetec.mobilego.data.remote.models.response

data class CanRepostResponse(
    val success: Boolean,
    val allowed: Boolean,
    val reason: String? = null
)
