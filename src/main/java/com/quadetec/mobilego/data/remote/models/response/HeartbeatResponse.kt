/*
 * Holds the server's heartbeat reply, which Gson fills by matching each snake_case JSON key to its
 * property through @SerializedName.
 */
package com.quadetec.mobilego.data.remote.models.response

import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable and defaults to null, so a key missing from the JSON leaves null;
 * callers must tell absent apart from false or zero.
 */
data class HeartbeatResponse(
    @SerializedName("last_seen_at") val lastSeenAt: String? = null,
    @SerializedName("location_enabled") val locationEnabled: Boolean? = null,
    @SerializedName("location_assigned") val locationAssigned: Boolean? = null,
    @SerializedName("location_track_active") val locationTrackActive: Boolean? = null,
    @SerializedName("track_while") val trackWhile: String? = null,
    @SerializedName("location_can_view") val locationCanView: Boolean? = null,
    @SerializedName("heartbeat_interval_seconds") val heartbeatIntervalSeconds: Int? = null,
    @SerializedName("google_maps_enabled") val googleMapsEnabled: Boolean? = null,
    @SerializedName("google_maps_android_api_key") val googleMapsAndroidApiKey: String? = null
)
