/*
 * Carries a trail's points and its distance, read from the distance_m key; a missing points array
 * stays empty.
 */
package com.quadetec.mobilego.data.remote.models.response

import com.google.gson.annotations.SerializedName

data class LocationTrailData(
    val points: List<LocationTrailPointResponse> = emptyList(),
    @SerializedName("distance_m") val distanceM: Double? = null,
)
