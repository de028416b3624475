/*
 * Reports an agent's status, call readiness and possibly null current campaign id; updatedAt stays
 * an unparsed string.
 */
package com.quadetec.mobilego.data.remote.models.response

import com.google.gson.annotations.SerializedName

data class AvailabilityResponse(
    @SerializedName("agent_id") val agentId: Long,
    val status: String,
    @SerializedName("can_take_call") val canTakeCall: Boolean,
    @SerializedName("current_campaign_id") val currentCampaignId: Long?,
    @SerializedName("updated_at") val updatedAt: String
)
