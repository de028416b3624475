/*
 * Gson model of a current call, with every field nullable and the start time kept as an unparsed
 * string.
 */
package com.quadetec.mobilego.data.remote.models.response

import com.google.gson.annotations.SerializedName

data class LocationCurrentCallResponse(
    val phone: String? = null,
    val duration: Int? = null,
    @SerializedName("recording_url") val recordingUrl: String? = null,
    @SerializedName("agent_name") val agentName: String? = null,
    val status: String? = null,
    @SerializedName("started_at") val startedAt: String? = null
)
