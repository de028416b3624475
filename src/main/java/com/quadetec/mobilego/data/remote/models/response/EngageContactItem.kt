/*
 * Describes one contact entry, keyed by its conversation id and mapped from snake_case JSON keys.
 */
package com.quadetec.mobilego.data.remote.models.response

import com.google.gson.annotations.SerializedName

/**
 * Only conversationId has a non-null default, 0; every other field is nullable.
 */
data class EngageContactItem(
    @SerializedName("conversation_id") val conversationId: Long = 0,
    val title: String? = null,
    val phone: String? = null,
    @SerializedName("country_code") val countryCode: String? = null,
    @SerializedName("assigned_agent_id") val assignedAgentId: Long? = null,
    @SerializedName("updated_at") val updatedAt: String? = null
)
