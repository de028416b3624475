/*
 * Gson model for a single break log record, linked to an agent session by its id.
 */
package com.quadetec.mobilego.data.remote.models.response

import com.google.gson.annotations.SerializedName

/**
 * endedAt and reason are nullable, so either may be absent.
 */
data class BreakLogResponse(
    val id: Long,
    @SerializedName("agent_session_id") val agentSessionId: Long,
    @SerializedName("break_type") val breakType: String,
    @SerializedName("started_at") val startedAt: String,
    @SerializedName("ended_at") val endedAt: String?,
    val status: String,
    val reason: String?,
)
