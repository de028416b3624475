package com.quadetec.mobilego.data.remote.models.request

import com.google.gson.annotations.SerializedName

/**
 * Request body for blocking a phone number, with an optional [label].
 */
data class BlockNumberRequest(
    @SerializedName("phone_number") val phoneNumber: String,
    @SerializedName("label") val label: String? = null
)
