/*
 * Describes one campaign as the server returns it, with its dates kept as unparsed strings and its
 * lead totals as counts.
 */
package com.quadetec.mobilego.data.remote.models.response

import com.google.gson.annotations.SerializedName

/**
 * The three status counts default to zero, unlike leadsCount and assignedLeadsCount, which have no
 * default.
 */
data class CampaignResponse(
    val id: Long,
    val name: String,
    val description: String?,
    val status: String,
    @SerializedName("start_date") val startDate: String?,
    @SerializedName("end_date") val endDate: String?,
    @SerializedName("leads_count") val leadsCount: Int,
    @SerializedName("assigned_leads_count") val assignedLeadsCount: Int,
    @SerializedName("pending_count") val pendingCount: Int = 0,
    @SerializedName("in_progress_count") val inProgressCount: Int = 0,
    @SerializedName("completed_count") val completedCount: Int = 0
)
