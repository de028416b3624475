/*
 * Holds one campaign queue entry read by Gson from JSON, with snake_case keys mapped through
 * SerializedName; timestamps stay unparsed strings.
 */
package com.quadetec.mobilego.data.remote.models.response

import com.google.gson.annotations.SerializedName

/**
 * Not every parameter has a default, so Gson skips the declared defaults, and an absent key leaves
 * null, 0 or false, even in non-null properties.
 */
data class AgentCampaignQueueItemResponse(
    val id: Long,
    @SerializedName("campaign_id") val campaignId: Long,
    @SerializedName("campaign_name") val campaignName: String?,
    @SerializedName("campaign_lead_id") val campaignLeadId: Long,
    @SerializedName("lead_id") val leadId: Long?,
    @SerializedName("lead_name") val leadName: String,
    @SerializedName("lead_phone") val leadPhone: String,
    @SerializedName("phone_display") val phoneDisplay: String? = null,
    @SerializedName("number_masked") val numberMasked: Boolean? = null,
    val name: String,
    val phone: String,
    val status: String,
    @SerializedName("assigned_at") val assignedAt: String?,
    @SerializedName("call_count") val callCount: Int,
    @SerializedName("last_called_at") val lastCalledAt: String?,
    @SerializedName("next_followup_at") val nextFollowupAt: String?
)
