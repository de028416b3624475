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
{
    companion object {
        /**
         * The follow-up as the schedule dialog gives it: a date ("yyyy-MM-dd") and a time
         * ("HH:mm"), joined into next_followup_at; a missing part is left out.
         */
        operator fun invoke(followUpDate: String?, followUpTime: String?) = ScheduleFollowUpCampaignRequest(
            nextFollowupAt = listOfNotNull(followUpDate?.trim()?.takeIf { it.isNotEmpty() }, followUpTime?.trim()?.takeIf { it.isNotEmpty() }).joinToString(" ")
        )
    }
}
