/*
 * Describes one agent's latest live position, battery level and call state, with snake_case JSON
 * keys mapped through SerializedName and any active call nested as a LocationCurrentCallResponse.
 */
package com.quadetec.mobilego.data.remote.models.response

import com.google.gson.annotations.SerializedName

/**
 * isMock, checkedIn and onCall default to false rather than null, so a missing key reads as false,
 * while permissionGranted stays nullable to keep "unknown" distinct.
 */
data class LocationLiveAgentResponse(
    @SerializedName("agent_id") val agentId: Long = 0L,
    @SerializedName("user_id") val userId: Long? = null,
    val name: String? = null,
    val latitude: Double? = null,
    val longitude: Double? = null,
    val accuracy: Float? = null,
    @SerializedName("battery_level") val batteryLevel: Int? = null,
    @SerializedName("is_mock") val isMock: Boolean = false,
    @SerializedName("permission_granted") val permissionGranted: Boolean? = null,
    @SerializedName("recorded_at") val recordedAt: String? = null,
    val status: String? = null,
    @SerializedName("checked_in") val checkedIn: Boolean = false,
    @SerializedName("on_call") val onCall: Boolean = false,
    @SerializedName("current_call") val currentCall: LocationCurrentCallResponse? = null,
)
