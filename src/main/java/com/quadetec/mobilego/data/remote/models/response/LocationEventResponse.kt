/*
 * Holds one location-tied event decoded by Gson, with snake_case JSON keys mapped through
 * SerializedName and the recordedAt timestamp kept as a raw string.
 */
package com.quadetec.mobilego.data.remote.models.response

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin emits a no-argument constructor; absent keys leave id
 * at 0 and the rest null.
 */
data class LocationEventResponse(
    val id: Long = 0L,
    @SerializedName("event_type") val eventType: String? = null,
    val latitude: Double? = null,
    val longitude: Double? = null,
    @SerializedName("agent_name") val agentName: String? = null,
    val phone: String? = null,
    val duration: Int? = null,
    @SerializedName("recording_url") val recordingUrl: String? = null,
    val label: String? = null,
    @SerializedName("related_type") val relatedType: String? = null,
    @SerializedName("related_id") val relatedId: Long? = null,
    @SerializedName("recorded_at") val recordedAt: String? = null,
)
