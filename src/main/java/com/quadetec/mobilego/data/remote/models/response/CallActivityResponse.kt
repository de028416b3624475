/*
 * Gson model for one activity an agent logged, optionally linked to a call and a lead by id, with
 * notes and an optional follow-up date.
 */
package com.quadetec.mobilego.data.remote.models.response

import com.google.gson.annotations.SerializedName

data class CallActivityResponse(
    val id: Long,
    @SerializedName("call_id") val callId: Long?,
    @SerializedName("lead_id") val leadId: Long?,
    @SerializedName("agent_id") val agentId: Long,
    @SerializedName("activity_type") val activityType: String,
    val notes: String?,
    @SerializedName("created_at") val createdAt: String,
    @SerializedName("followup_date") val followupDate: String?,
)
