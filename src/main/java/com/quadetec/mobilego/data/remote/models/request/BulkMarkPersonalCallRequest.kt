package com.quadetec.mobilego.data.remote.models.request

import com.google.gson.annotations.SerializedName

/**
 * Marks multiple call logs as personal or not in one request.
 */
data class BulkMarkPersonalCallRequest(
    @SerializedName("call_log_ids") val call_log_ids: List<Long>,
    @SerializedName("is_personal") val is_personal: Boolean
)
