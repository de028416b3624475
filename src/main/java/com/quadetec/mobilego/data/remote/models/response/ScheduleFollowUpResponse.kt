package com.quadetec.mobilego.data.remote.models.response

import com.google.gson.annotations.SerializedName

/**
 * Response to scheduling a follow-up, carrying the next follow-up time.
 */
data class ScheduleFollowUpResponse(
    @SerializedName("next_followup_at") val nextFollowupAt: String? = null,
)
