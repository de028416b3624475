/*
 * Gson model for one blocked phone number entry, mapping snake_case JSON keys onto camelCase
 * properties.
 */
package com.quadetec.mobilego.data.remote.models.response

import com.google.gson.annotations.SerializedName

data class BlockedNumberItemResponse(
    val id: Long,
    @SerializedName("phone_number") val phoneNumber: String,
    val label: String? = null,
    @SerializedName("created_at") val createdAt: String? = null,
)
