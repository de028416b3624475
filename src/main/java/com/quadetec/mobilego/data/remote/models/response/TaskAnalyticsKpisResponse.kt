/*
 * Task counts per status plus a completion percentage, read from snake_case JSON keys.
 */
package com.quadetec.mobilego.data.remote.models.response

import com.google.gson.annotations.SerializedName

/**
 * All fields default to null, so a missing count reads as null, not zero.
 */
data class TaskAnalyticsKpisResponse(
    @SerializedName("open") val open: Int? = null,
    @SerializedName("pending") val pending: Int? = null,
    @SerializedName("overdue") val overdue: Int? = null,
    @SerializedName("completed") val completed: Int? = null,
    @SerializedName("cancelled") val cancelled: Int? = null,
    @SerializedName("completion_rate_percent") val completionRatePercent: Double? = null
)
