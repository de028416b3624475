/*
 * Models one click-to-call log entry that Gson decodes, with @SerializedName mapping snake_case
 * JSON keys to camelCase properties. Fields without the annotation, such as status, duration and
 * direction, rely on the JSON key matching the property name exactly.
 */
package com.quadetec.mobilego.data.remote.models.response

import com.google.gson.annotations.SerializedName

/**
 * Only simCallId and phoneNumber are non-null and have no default. Because no no-arg constructor
 * exists, Gson may create the object without running the constructor, so an absent key can leave a
 * non-null property null and skip the null defaults.
 */
data class LsqClick2CallLogResponse(
    @SerializedName("sim_call_id")
    val simCallId: Long,

    @SerializedName("phone_number")
    val phoneNumber: String,

    @SerializedName("phone_display")
    val phoneDisplay: String? = null,

    @SerializedName("number_masked")
    val numberMasked: Boolean? = null,

    @SerializedName("lead_name")
    val leadName: String? = null,

    @SerializedName("lsq_lead_id")
    val lsqLeadId: String? = null,

    val status: String? = null,

    @SerializedName("display_status")
    val displayStatus: String? = null,

    val duration: Int? = null,

    @SerializedName("started_at")
    val startedAt: String? = null,

    @SerializedName("ended_at")
    val endedAt: String? = null,

    @SerializedName("recording_url")
    val recordingUrl: String? = null,

    val direction: String? = null,

    @SerializedName("lsq_call_log_sent")
    val lsqCallLogSent: Boolean? = null,

    @SerializedName("lsq_call_log_error")
    val lsqCallLogError: String? = null,

    @SerializedName("lead_id")
    val leadId: Long? = null
)
