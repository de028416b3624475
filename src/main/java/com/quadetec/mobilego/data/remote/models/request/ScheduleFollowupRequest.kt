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
