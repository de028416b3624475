/*
 * Gson model for one break in today's list, with its type, times, duration and approval status.
 */
package com.quadetec.mobilego.data.remote.models.response

import com.google.gson.annotations.SerializedName

/**
 * endedAt, duration and reason are nullable.
 */
data class BreakTodayResponse(
    val id: Long,
    @SerializedName("break_type") val breakType: String,
    val reason: String?,
    @SerializedName("started_at") val startedAt: String,
    @SerializedName("ended_at") val endedAt: String?,
    val duration: Int?,
    @SerializedName("approval_status") val approvalStatus: String,
)
