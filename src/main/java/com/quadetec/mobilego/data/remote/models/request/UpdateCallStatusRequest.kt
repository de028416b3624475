/*
 * Gson request body reporting a call's status, where only callId and status are required and the
 * duration, the three timestamp strings and the free-form metadata map are optional.
 */
package com.quadetec.mobilego.data.remote.models.request

import com.google.gson.annotations.SerializedName

data class UpdateCallStatusRequest(
    @SerializedName("call_id")     val callId: Long,
    val status: String,
    val duration: Int? = null,
    @SerializedName("started_at")  val startedAt: String? = null,
    @SerializedName("answered_at") val answeredAt: String? = null,
    @SerializedName("ended_at")    val endedAt: String? = null,
    val metadata: Map<String, Any>? = null
)
