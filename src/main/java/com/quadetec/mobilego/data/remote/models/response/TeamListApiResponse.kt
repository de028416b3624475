package com.quadetec.mobilego.data.remote.models.response

import com.google.gson.annotations.SerializedName

/**
 * Top-level wrapper for the team list response.
 *
 * [canViewAgentDetails] is the backend's capability flag for viewing agent details.
 */
data class TeamListApiResponse(
    val success: Boolean,
    val message: String? = null,
    val data: List<TeamResponse>? = null,
    @SerializedName("can_view_agent_details") val canViewAgentDetails: Boolean = false
)
