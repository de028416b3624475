package com.quadetec.mobilego.data.remote.models.request

import com.google.gson.annotations.SerializedName

// ==================== Follow-up Models ====================

/**
 * Request body for scheduling follow-up.
 */
data class ScheduleFollowupRequest(
    @SerializedName("followup_date")
    val followupDate: String,
    val notes: String? = null,
    @SerializedName("contact_phone")
    val contactPhone: String? = null,
    @SerializedName("contact_name")
    val contactName: String? = null,
    @SerializedName("follow_up_type_id")
    val followUpTypeId: Long? = null
)
{
    /** Length of the call on the device in seconds, sent with a follow-up scheduled after a call; null leaves it out. */
    @SerializedName("device_duration_sec")
    var deviceDurationSec: Long? = null
}
