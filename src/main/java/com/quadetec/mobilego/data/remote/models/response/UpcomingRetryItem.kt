/*
 * Holds one upcoming retry entry parsed by Gson, mapping snake_case JSON keys onto Kotlin
 * properties.
 */
package com.quadetec.mobilego.data.remote.models.response

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so absent JSON keys leave the ids at 0 and the text fields null.
 */
data class UpcomingRetryItem(
    val type: String? = null,
    @SerializedName("campaign_lead_id") val campaignLeadId: Long = 0L,
    @SerializedName("campaign_id") val campaignId: Long = 0L,
    @SerializedName("lead_id") val leadId: Long = 0L,
    @SerializedName("lead_name") val leadName: String? = null,
    @SerializedName("lead_phone") val leadPhone: String? = null,
    @SerializedName("due_at") val dueAt: String? = null,
    @SerializedName("minutes_until_due") val minutesUntilDue: Int? = null,
)
