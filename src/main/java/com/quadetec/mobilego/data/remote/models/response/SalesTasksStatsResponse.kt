package com.quadetec.mobilego.data.remote.models.response

import com.google.gson.annotations.SerializedName

/**
 * Sales task counters; each defaults to 0.
 */
data class SalesTasksStatsResponse(
    @SerializedName("open")     val open: Int = 0,
    @SerializedName("today")    val today: Int = 0,
    @SerializedName("pending")  val pending: Int = 0,
    @SerializedName("overdue")  val overdue: Int = 0,
    @SerializedName("upcoming") val upcoming: Int = 0,
    @SerializedName("due_soon") val dueSoon: Int = 0,
)
