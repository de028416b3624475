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
) {
    /**
     * The form the call-status jobs build: the call type travels in metadata as call_type;
     * isPersonal is not part of a call's status and is left out.
     */
    constructor(
        id: Long,
        callStatus: String,
        duration: Int?,
        endTime: String?,
        startTime: String?,
        callType: String?,
        isPersonal: Boolean?,
    ) : this(id, callStatus, duration, startTime, null, endTime, callType?.let { mapOf<String, Any>("call_type" to it) })
}
