package com.quadetec.mobilego.data.remote.models.response

import com.google.gson.annotations.SerializedName

/**
 * Represents a pending disposition from a previous call.
 */
data class PendingDispositionInfo(
    @SerializedName("sim_call_id") val simCallId: Long? = null,
    @SerializedName("mobile_call_log_id") val mobileCallLogId: Long? = null,
    val message: String,
    @SerializedName("ended_at") val endedAt: String?,
    @SerializedName("ended_at_display") val endedAtDisplay: String? = null,
    @SerializedName("lead_name") val leadName: String? = null,
    @SerializedName("caller_name") val callerName: String? = null,
    @SerializedName("call_source") val callSource: String? = null,
    @SerializedName("campaign_id") val campaignId: Long? = null,
    @SerializedName("campaign_lead_id") val campaignLeadId: Long? = null,
    @SerializedName("phone_number") val phoneNumber: String? = null,
    @SerializedName("phone_display") val phoneDisplay: String? = null,
    @SerializedName("number_masked") val numberMasked: Boolean? = null,
    @SerializedName("mobile_block_next_call_until_filled") val mobileBlockNextCallUntilFilled: Boolean? = null,
    @SerializedName("can_dismiss") val canDismiss: Boolean? = null
)
