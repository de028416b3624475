package com.quadetec.mobilego.data.remote.models.response

import com.google.gson.annotations.SerializedName

/** Disposition form response: form definition, display policy, call prefill and optional LSQ URL. */
data class DispositionFormApiResponse(
    val success: Boolean = true,
    val form: DispositionFormDefinition? = null,
    @SerializedName("display_on") val displayOn: String? = null,
    @SerializedName("mobile_grace_seconds") val mobileGraceSeconds: Int? = null,
    @SerializedName("mobile_block_next_call_until_filled") val mobileBlockNextCallUntilFilled: Boolean? = null,
    @SerializedName("can_dismiss") val canDismiss: Boolean? = null,
    @SerializedName("call_source") val callSource: String? = null,
    @SerializedName("phone_number") val phoneNumber: String? = null,
    @SerializedName("phone_display") val phoneDisplay: String? = null,
    @SerializedName("number_masked") val numberMasked: Boolean? = null,
    @SerializedName("lead_name") val leadName: String? = null,
    @SerializedName("caller_name") val callerName: String? = null,
    @SerializedName("ended_at") val endedAt: String? = null,
    @SerializedName("ended_at_display") val endedAtDisplay: String? = null,
    @SerializedName("started_at") val startedAt: String? = null,
    @SerializedName("started_at_display") val startedAtDisplay: String? = null,
    @SerializedName("mobile_call_log_id") val mobileCallLogId: Long? = null,
    @SerializedName("sim_call_id") val simCallId: Long? = null,
    @SerializedName("open_in") val openIn: String? = null,
    @SerializedName("lsq_disposition_url_template") val lsqDispositionUrlTemplate: String? = null,
    @SerializedName("lsq_disposition_url") val lsqDispositionUrl: String? = null,
    @SerializedName("lsq_lead_id") val lsqLeadId: String? = null,
    @SerializedName("call_active") val callActive: Boolean? = null,
    @SerializedName("allow_submit") val allowSubmit: Boolean? = null,
    val message: String? = null,
)
