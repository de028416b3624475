/*
 * Gson maps snake_case JSON keys onto an agent profile through @SerializedName, while email, phone
 * and initials bind by their own names. Profile details nest further as badges and sections.
 */
package com.quadetec.mobilego.data.remote.models.response

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin generates a no-arg constructor, and keys missing from
 * the JSON keep values such as userId 0, initials "?" and avatarColor "#6366f1".
 */
data class AgentProfileResponse(
  @SerializedName("user_id") val userId: Long = 0,
  @SerializedName("agent_id") val agentId: Long? = null,
  @SerializedName("first_name") val firstName: String = "",
  @SerializedName("last_name") val lastName: String = "",
  @SerializedName("full_name") val fullName: String = "",
  val email: String = "",
  val phone: String = "",
  @SerializedName("profile_photo_url") val profilePhotoUrl: String? = null,
  @SerializedName("has_custom_photo") val hasCustomPhoto: Boolean = false,
  val initials: String = "?",
  @SerializedName("avatar_color") val avatarColor: String = "#6366f1",
  @SerializedName("profile_details") val profileDetails: AgentProfileDetailsResponse? = null
)
