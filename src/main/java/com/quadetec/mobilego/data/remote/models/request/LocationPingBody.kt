/*
 * Gson request body carrying one location sample: coordinates, accuracy, speed and bearing when
 * the device has them, whether location permission was granted and whether the fix came from a
 * mock provider. Session start and end send it, and logins copy its fields.
 */
package com.quadetec.mobilego.data.remote.models.request

import com.google.gson.annotations.SerializedName

data class LocationPingBody(
    @SerializedName("latitude")
    @JvmField val latitude: Double? = null,
    @SerializedName("longitude")
    @JvmField val longitude: Double? = null,
    @SerializedName("accuracy")
    @JvmField val accuracy: Float? = null,
    @SerializedName("speed")
    @JvmField val speed: Float? = null,
    @SerializedName("bearing")
    @JvmField val bearing: Float? = null,
    @SerializedName("location_granted")
    @JvmField val locationGranted: Boolean? = null,
    @SerializedName("is_mock")
    @JvmField val isMock: Boolean? = null
)
