/*
 * Carries aggregate counts and durations for one session, decoded from JSON whose snake_case keys
 * map onto these properties, and every field is a non-null number.
 */
package com.quadetec.mobilego.data.remote.models.response

import com.google.gson.annotations.SerializedName

data class SessionStatsResponse(
    @SerializedName("session_id")
    val sessionId: Long,
    @SerializedName("total_calls")
    val totalCalls: Int,
    @SerializedName("total_duration")
    val totalDuration: Int,
    @SerializedName("break_count")
    val breakCount: Int,
    @SerializedName("total_break_duration")
    val totalBreakDuration: Int,
    @SerializedName("session_duration")
    val sessionDuration: Int
)
