/*
 * Chat-preparation result read by Gson; a missing conversation_id reads as 0 and a missing
 * has_whatsapp as false.
 */
package com.quadetec.mobilego.data.remote.models.response

import com.google.gson.annotations.SerializedName

data class EngagePrepareChatResponse(
    @SerializedName("conversation_id") val conversationId: Long = 0L,
    val title: String? = null,
    val phone: String? = null,
    @SerializedName("country_code") val countryCode: String? = null,
    @SerializedName("has_whatsapp") val hasWhatsapp: Boolean = false,
)
