/*
 * Maps the JSON reply for today's shift; start, end and timezone stay strings, and hasShift tells
 * whether a shift exists.
 */
package com.quadetec.mobilego.data.remote.models.response

import com.google.gson.annotations.SerializedName

data class MyShiftTodayResponse(
    @SerializedName("shift_id")
    val shiftId: Long,

    val name: String,

    @SerializedName("start_time")
    val startTime: String,

    @SerializedName("end_time")
    val endTime: String,

    val timezone: String,

    @SerializedName("has_shift")
    val hasShift: Boolean
)
