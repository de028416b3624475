/*
 * Describes one reminder as read from JSON, mapping snake_case keys to Kotlin properties through
 * Gson's SerializedName. Only id, type and title are required; every other field defaults to null
 * when absent.
 */
package com.quadetec.mobilego.data.remote.models.response

import com.google.gson.annotations.SerializedName

/**
 * The due time and time bucket stay raw strings, and the call channel is its own nested response
 * object.
 */
data class ReminderResponse(
    val id: String,
    val type: String,
    val title: String,
    @SerializedName("campaign_lead_id") val campaignLeadId: Long? = null,
    @SerializedName("campaign_id") val campaignId: Long? = null,
    @SerializedName("call_activity_id") val callActivityId: Long? = null,
    @SerializedName("lead_id") val leadId: Long? = null,
    @SerializedName("campaign_name") val campaignName: String? = null,
    val name: String? = null,
    val phone: String? = null,
    @SerializedName("due_at") val dueAt: String? = null,
    @SerializedName("time_bucket") val timeBucket: String? = null,
    val notes: String? = null,
    @SerializedName("follow_up_type") val followUpType: String? = null,
    @SerializedName("call_channel") val callChannel: FollowUpCallChannelResponse? = null
)
