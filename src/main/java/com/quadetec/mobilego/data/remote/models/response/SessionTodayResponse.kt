/*
 * Describes one session in a today-scoped JSON payload, where endedAt is the only nullable field
 * and call and break times arrive as integer totals.
 */
package com.quadetec.mobilego.data.remote.models.response

import com.google.gson.annotations.SerializedName

data class SessionTodayResponse(
    val id: Long,
    @SerializedName("started_at")
    val startedAt: String,
    @SerializedName("ended_at")
    val endedAt: String?,
    val status: String,
    @SerializedName("session_type")
    val sessionType: String,
    @SerializedName("total_call_time")
    val totalCallTime: Int,
    @SerializedName("total_break_time")
    val totalBreakTime: Int
)
