/*
 * Holds one activity record from the server, which Gson fills from JSON. Each @SerializedName ties
 * a snake_case JSON key to a camelCase property, so a property can be renamed freely, but changing
 * an annotation string breaks that field's mapping.
 */
package com.quadetec.mobilego.data.remote.models.response

import com.google.gson.annotations.SerializedName

/**
 * Only id and activityType are declared non-null. Every other property is nullable with a null
 * default, so callers must handle each one being absent. Gson reads JSON numbers inside
 * activityData as Double, not Int or Long.
 */
data class ActivityResponse(
    val id: Long,
    @SerializedName("activity_type") val activityType: String,
    @SerializedName("user_id") val userId: Long? = null,
    @SerializedName("campaign_id") val campaignId: Long? = null,
    @SerializedName("campaign_lead_id") val campaignLeadId: Long? = null,
    @SerializedName("campaign_name") val campaignName: String? = null,
    @SerializedName("lead_name") val leadName: String? = null,
    @SerializedName("lead_phone") val leadPhone: String? = null,
    @SerializedName("phone_display") val phoneDisplay: String? = null,
    @SerializedName("number_masked") val numberMasked: Boolean? = null,
    val direction: String? = null,
    @SerializedName("call_display_type") val callDisplayType: String? = null,
    val notes: String? = null,
    @SerializedName("followup_date") val followupDate: String? = null,
    @SerializedName("created_at") val createdAt: String? = null,
    @SerializedName("sim_call_id") val simCallId: Long? = null,
    @SerializedName("mobile_call_log_id") val mobileCallLogId: Long? = null,
    @SerializedName("activity_data") val activityData: Map<String, Any>? = null,
    @SerializedName("duration_seconds") val durationSeconds: Int? = null,
    @SerializedName("recording_url") val recordingUrl: String? = null,
    @SerializedName("recording_file_name") val recordingFileName: String? = null,
    val disposition: ActivityDisposition? = null
)
