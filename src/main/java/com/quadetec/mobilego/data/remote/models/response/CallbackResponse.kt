/*
 * Holds one callback entry parsed by Gson from JSON, mapping snake_case keys onto camelCase
 * properties through SerializedName.
 */
package com.quadetec.mobilego.data.remote.models.response

import com.google.gson.annotations.SerializedName

/**
 * Only id, type, name and phone lack defaults; the lead, campaign, schedule, notes and nested call
 * channel fields may be null.
 */
data class CallbackResponse(
    val id: String,
    val type: String,
    @SerializedName("campaign_lead_id") val campaignLeadId: Long? = null,
    @SerializedName("call_activity_id") val callActivityId: Long? = null,
    @SerializedName("lead_id") val leadId: Long? = null,
    @SerializedName("campaign_id") val campaignId: Long? = null,
    @SerializedName("campaign_name") val campaignName: String? = null,
    val name: String,
    val phone: String,
    @SerializedName("due_at") val dueAt: String? = null,
    val notes: String? = null,
    @SerializedName("call_channel") val callChannel: FollowUpCallChannelResponse? = null,
)
