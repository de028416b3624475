package com.quadetec.mobilego.data.remote.models.request

import com.google.gson.annotations.SerializedName

// ==================== Follow-up Campaign Models ====================

/**
 * Request body for scheduling follow-up.
 */
data class ScheduleFollowUpCampaignRequest(
    @SerializedName("next_followup_at")
    val nextFollowupAt: String,
    val notes: String? = null
)
