/*
 * Task analytics reply: success flag, optional message, KPI counts, and a breakdown of integer
 * counts under two levels of string keys.
 */
package com.quadetec.mobilego.data.remote.models.response

import com.google.gson.annotations.SerializedName

data class TaskAnalyticsStatsResponse(
    @SerializedName("success") val success: Boolean = false,
    @SerializedName("message") val message: String? = null,
    @SerializedName("kpis") val kpis: TaskAnalyticsKpisResponse? = null,
    @SerializedName("breakdown") val breakdown: Map<String, Map<String, Int>>? = null
)
