package com.quadetec.mobilego.data.remote.models.request

import com.google.gson.annotations.SerializedName

/**
 * Individual item in the remove missing recordings request.
 */
data class RemoveMissingRecordingItem(
    @SerializedName("type")
    val type: String,
    @SerializedName("call_id")
    val callId: Long,
    @SerializedName("reason")
    val reason: String? = null
)
