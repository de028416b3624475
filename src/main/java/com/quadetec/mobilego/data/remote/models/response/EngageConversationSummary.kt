/*
 * Conversation header read by Gson from JSON, where the snake_case country_code key maps to
 * countryCode.
 */
package com.quadetec.mobilego.data.remote.models.response

import com.google.gson.annotations.SerializedName

data class EngageConversationSummary(
    val id: Long = 0L,
    val kind: String? = null,
    val title: String? = null,
    val phone: String? = null,
    @SerializedName("country_code") val countryCode: String? = null,
)
