/*
 * Carries chat, group and contact counts decoded from JSON.
 */
package com.quadetec.mobilego.data.remote.models.response

import com.google.gson.annotations.SerializedName

/**
 * Every count defaults to zero when omitted.
 */
data class EngageStatsResponse(
    @SerializedName("my_chats") val myChats: Int = 0,
    @SerializedName("unread_chats") val unreadChats: Int = 0,
    @SerializedName("total_chats") val totalChats: Int = 0,
    val groups: Int = 0,
    val contacts: Int = 0
)
