/*
 * Summary counters parsed from JSON: missing counts default to 0, while a missing average QA score
 * or duration label stays null.
 */
package com.quadetec.mobilego.data.remote.models.response

import com.google.gson.annotations.SerializedName

data class PcaStatsResponse(
    @SerializedName("total_today")
    val totalToday: Int = 0,

    val completed: Int = 0,

    val pending: Int = 0,

    val failed: Int = 0,

    @SerializedName("avg_qa")
    val avgQa: Int? = null,

    @SerializedName("duration_label")
    val durationLabel: String? = null
)
