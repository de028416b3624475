/*
 * Carries the body that sets a mobile call log's status and call details, serialized by Gson with
 * snake_case keys where annotated.
 */
package com.quadetec.mobilego.data.remote.models.request

import com.google.gson.annotations.SerializedName

/**
 * Only status is required; duration is an Int, and the timestamps are plain strings sent as given.
 */
data class UpdateMobileCallLogStatusRequest(
    val status: String,
    val duration: Int? = null,

    @SerializedName("started_at")
    val startedAt: String? = null,

    @SerializedName("answered_at")
    val answeredAt: String? = null,

    @SerializedName("ended_at")
    val endedAt: String? = null,

    @SerializedName("final_status")
    val finalStatus: String? = null,

    @SerializedName("contact_name")
    val contactName: String? = null,

    @SerializedName("agent_name")
    val agentName: String? = null,

    @SerializedName("is_voicemail")
    val isVoicemail: Boolean? = null
)
