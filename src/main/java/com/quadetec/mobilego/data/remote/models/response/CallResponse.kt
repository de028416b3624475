/*
 * Holds one call record as parsed from a JSON response, with Gson's SerializedName mapping
 * snake_case keys onto Kotlin properties and the lead's details nested as a LeadInfo object.
 */
package com.quadetec.mobilego.data.remote.models.response

import com.google.gson.annotations.SerializedName

/**
 * Only id, phoneNumber and status are declared non-null, so code reading any other field must
 * handle a missing value. The null defaults apply when Kotlin code calls the constructor directly,
 * and equals, hashCode and copy compare or copy all fields.
 */
data class CallResponse(
    val id: Long,
    @SerializedName("phone_number") val phoneNumber: String,
    @SerializedName("phone_display") val phoneDisplay: String? = null,
    @SerializedName("number_masked") val numberMasked: Boolean? = null,
    @SerializedName("caller_id") val callerId: String?,
    @SerializedName("lead_id") val leadId: Long?,
    @SerializedName("lead_name") val leadName: String?,
    @SerializedName("campaign_id") val campaignId: Long?,
    @SerializedName("campaign_lead_id") val campaignLeadId: Long?,
    val status: String,
    val duration: Int?,
    @SerializedName("started_at") val startedAt: String?,
    @SerializedName("answered_at") val answeredAt: String?,
    @SerializedName("ended_at") val endedAt: String?,
    val lead: LeadInfo?,
    @SerializedName("call_log_id") val callLogId: Long?,
    val rescheduled: Boolean? = null,
    @SerializedName("next_followup_at") val nextFollowupAt: String? = null,
    @SerializedName("dial_mode") val dialMode: String? = null,
    @SerializedName("channel_key") val channelKey: String? = null,
    @SerializedName("channel_label") val channelLabel: String? = null,
    @SerializedName("outbound_provider") val outboundProvider: String? = null
)
