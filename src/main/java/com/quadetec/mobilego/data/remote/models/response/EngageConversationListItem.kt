/*
 * Describes one row of a conversation list: contact details, a preview of the last message, and
 * unread and ownership flags.
 */
package com.quadetec.mobilego.data.remote.models.response

import com.google.gson.annotations.SerializedName

/**
 * The flags default to false and id to 0; the text fields are nullable, and the timestamps are
 * kept as raw strings.
 */
data class EngageConversationListItem(
    val id: Long = 0,
    val title: String? = null,
    val phone: String? = null,
    @SerializedName("country_code") val countryCode: String? = null,
    @SerializedName("updated_at") val updatedAt: String? = null,
    @SerializedName("last_message") val lastMessage: String? = null,
    @SerializedName("last_direction") val lastDirection: String? = null,
    @SerializedName("last_at") val lastAt: String? = null,
    @SerializedName("assigned_agent_id") val assignedAgentId: Long? = null,
    @SerializedName("is_unread") val isUnread: Boolean = false,
    @SerializedName("is_mine") val isMine: Boolean = false,
)
