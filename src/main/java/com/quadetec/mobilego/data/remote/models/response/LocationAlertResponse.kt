/*
 * Gson model of one geofence alert, naming the event, agent and fence with nullable coordinates
 * and the notification time as a raw string.
 */
package com.quadetec.mobilego.data.remote.models.response

import com.google.gson.annotations.SerializedName

data class LocationAlertResponse(
    val id: Long = 0L,
    val event: String? = null,
    @SerializedName("agent_name") val agentName: String? = null,
    @SerializedName("fence_name") val fenceName: String? = null,
    val latitude: Double? = null,
    val longitude: Double? = null,
    @SerializedName("notified_at") val notifiedAt: String? = null
)
