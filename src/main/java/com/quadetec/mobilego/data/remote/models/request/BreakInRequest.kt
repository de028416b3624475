/*
 * Gson request body naming a break type, with an optional reason.
 */
package com.quadetec.mobilego.data.remote.models.request

import com.google.gson.annotations.SerializedName

data class BreakInRequest(
    @SerializedName("break_type") val breakType: String,
    val reason: String? = null
)
