/*
 * Describes one lead within a campaign as parsed by Gson, with snake_case JSON keys mapped onto
 * camelCase properties through SerializedName.
 */
package com.quadetec.mobilego.data.remote.models.response

import com.google.gson.annotations.SerializedName

/**
 * campaignLeadId and lastCalledAt are nullable but have no default, while the display, masking,
 * follow-up and retry fields default to null.
 */
data class CampaignLeadResponse(
    val id: Long,
    @SerializedName("campaign_id") val campaignId: Long,
    @SerializedName("campaign_lead_id") val campaignLeadId: Long?,
    @SerializedName("lead_id") val leadId: Long,
    @SerializedName("lead_name") val leadName: String,
    @SerializedName("lead_phone") val leadPhone: String,
    @SerializedName("phone_display") val phoneDisplay: String? = null,
    @SerializedName("number_masked") val numberMasked: Boolean? = null,
    val status: String,
    @SerializedName("call_count") val callCount: Int,
    @SerializedName("last_called_at") val lastCalledAt: String?,
    @SerializedName("next_followup_at") val nextFollowupAt: String? = null,
    @SerializedName("is_retry_due") val isRetryDue: Boolean? = null,
)
