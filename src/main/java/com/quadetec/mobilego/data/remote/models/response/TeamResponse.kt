package com.quadetec.mobilego.data.remote.models.response

import com.google.gson.annotations.SerializedName

/**
 * Team entity as returned by the teams API — snake_case mapped to camelCase via @SerializedName.
 */
data class TeamResponse(
    val id: Long,
    val name: String,
    val description: String? = null,
    @SerializedName("team_lead_id") val teamLeadId: Long? = null,
    @SerializedName("team_lead_name") val teamLeadName: String? = null,
    @SerializedName("manager_id") val managerId: Long? = null,
    @SerializedName("manager_name") val managerName: String? = null,
    @SerializedName("members_count") val membersCount: Int = 0,
    val members: List<TeamMemberResponse> = emptyList()
)
