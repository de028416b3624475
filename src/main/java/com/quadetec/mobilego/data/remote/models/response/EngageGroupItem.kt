/*
 * Describes one group read by Gson, mapping snake_case JSON keys to camelCase fields; a missing
 * member_count reads as zero.
 */
package com.quadetec.mobilego.data.remote.models.response

import com.google.gson.annotations.SerializedName

data class EngageGroupItem(
    val id: String? = null,
    @SerializedName("conversation_id") val conversationId: Long? = null,
    val title: String? = null,
    @SerializedName("member_count") val memberCount: Int = 0,
    @SerializedName("updated_at") val updatedAt: String? = null,
)
