/*
 * Wraps the conversation list, which stays null when the JSON lacks that key.
 */
package com.quadetec.mobilego.data.remote.models.response

data class EngageConversationsResponse(
    val conversations: List<EngageConversationListItem>? = null,
)
