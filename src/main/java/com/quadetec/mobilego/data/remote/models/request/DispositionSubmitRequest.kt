/*
 * Request body for submitting a completed disposition form for a call, serialized by Gson with
 * snake_case keys.
 */
package com.quadetec.mobilego.data.remote.models.request

import com.google.gson.annotations.SerializedName

/**
 * Only the form id and the form data are required. Because formData is a Map<String, Any>, Gson
 * serializes each value by its runtime type. The call, campaign, disposition and LSQ fields are
 * all optional.
 */
data class DispositionSubmitRequest(
    @SerializedName("disposition_form_id") val dispositionFormId: Long,
    @SerializedName("form_data")           val formData: Map<String, Any>,
    @SerializedName("call_source")         val callSource: String? = null,
    @SerializedName("sim_call_id")         val simCallId: Long? = null,
    @SerializedName("mobile_call_log_id")  val mobileCallLogId: Long? = null,
    @SerializedName("campaign_id")         val campaignId: Long? = null,
    @SerializedName("campaign_lead_id")    val campaignLeadId: Long? = null,
    @SerializedName("primary_disposition")   val primaryDisposition: String? = null,
    @SerializedName("secondary_disposition") val secondaryDisposition: String? = null,

    // LSQ integration.
    @SerializedName("lsq_lead_id") val lsqLeadId: String? = null,
)
