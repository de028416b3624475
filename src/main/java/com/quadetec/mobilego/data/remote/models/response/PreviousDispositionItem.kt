package com.quadetec.mobilego.data.remote.models.response

import com.google.gson.annotations.SerializedName

/**
 * One previously submitted disposition.
 *
 * [formDataDisplay] is a list of {label, value} pairs ready for display.
 */
data class PreviousDispositionItem(
    val id: Long = 0L,
    @SerializedName("form_name") val formName: String? = null,
    @SerializedName("submitted_at_display") val submittedAtDisplay: String? = null,
    val direction: String? = null,
    @SerializedName("call_source") val callSource: String? = null,
    @SerializedName("agent_name") val agentName: String? = null,
    @SerializedName("primary_disposition") val primaryDisposition: String? = null,
    @SerializedName("secondary_disposition") val secondaryDisposition: String? = null,
    @SerializedName("form_data_display") val formDataDisplay: List<PreviousDispositionFormRow> = emptyList()
)
