/*
 * Wraps the message returned after sending, null when the JSON lacks a message key.
 */
package com.quadetec.mobilego.data.remote.models.response

data class EngageSendMessageResponse(
    val message: EngageMessageResponse? = null,
)
