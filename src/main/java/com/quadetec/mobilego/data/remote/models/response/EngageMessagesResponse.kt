/*
 * Bundles the conversation header, its messages and the session; any part absent from the JSON
 * stays null.
 */
package com.quadetec.mobilego.data.remote.models.response

data class EngageMessagesResponse(
    val conversation: EngageConversationSummary? = null,
    val messages: List<EngageMessageResponse>? = null,
    val session: EngageSessionResponse? = null,
)
