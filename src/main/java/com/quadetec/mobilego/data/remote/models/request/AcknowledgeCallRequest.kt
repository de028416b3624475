package com.quadetec.mobilego.data.remote.models.request

import com.google.gson.annotations.SerializedName

/**
 * Request body identifying a call by its id.
 */
data class AcknowledgeCallRequest(
    @SerializedName("call_id") val callId: Long
)
