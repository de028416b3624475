/*
 * Gson request body for starting a break; reason and requires_approval default to null.
 */
package com.quadetec.mobilego.data.remote.models.request

import com.google.gson.annotations.SerializedName

data class BreakStartRequest(
    val type: String,
    val reason: String? = null,
    @SerializedName("requires_approval") val requiresApproval: Boolean? = null
)
