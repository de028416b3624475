/*
 * Gson-mapped row of a paginated list whose snake_case JSON keys are bound to camelCase properties
 * through SerializedName, while id, sentiment, status and summary use their own names as keys.
 */
package com.quadetec.mobilego.data.remote.models.response

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin also emits a no-argument constructor; Gson can use it,
 * and any missing key then leaves id at 0 and the rest null.
 */
data class PcaListItemResponse(
    val id: Long = 0L,

    @SerializedName("mobile_call_log_id")
    val mobileCallLogId: Long? = null,

    @SerializedName("contact_name")
    val contactName: String? = null,

    @SerializedName("phone_number")
    val phoneNumber: String? = null,

    @SerializedName("agent_name")
    val agentName: String? = null,

    @SerializedName("date_label")
    val dateLabel: String? = null,

    @SerializedName("duration_label")
    val durationLabel: String? = null,

    @SerializedName("qa_score")
    val qaScore: Int? = null,

    val sentiment: String? = null,
    val status: String? = null,
    val summary: String? = null,

    @SerializedName("channel_label")
    val channelLabel: String? = null
)
