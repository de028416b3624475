package com.quadetec.mobilego.data.remote.models.response

import com.google.gson.annotations.SerializedName

/**
 * Team member entry as returned by the teams API.
 */
data class TeamMemberResponse(
    val id: Long,
    @SerializedName("user_id") val userId: Long? = null,
    val name: String,
    val email: String? = null,
    val phone: String? = null,
    val role: String? = null,
    val status: String? = null,
    @SerializedName("is_team_lead") val isTeamLead: Boolean = false,
    @SerializedName("profile_photo_url") val profilePhotoUrl: String? = null,
    @SerializedName("has_custom_photo") val hasCustomPhoto: Boolean = false,
    val initials: String? = null,
    @SerializedName("avatar_color") val avatarColor: String? = null,
    @SerializedName("call_status") val callStatus: String? = null,
    @SerializedName("live_call_status") val liveCallStatus: LiveCallStatus? = null
)
