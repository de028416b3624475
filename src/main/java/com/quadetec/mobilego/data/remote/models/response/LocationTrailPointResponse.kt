/*
 * Carries one location trail point as a data class whose fields are all nullable and default to
 * null.
 */
package com.quadetec.mobilego.data.remote.models.response

data class LocationTrailPointResponse(
    val lat: Double? = null,
    val lng: Double? = null,
    val at: String? = null,
    val accuracy: Float? = null,
    val battery: Int? = null,
    val source: String? = null
)
