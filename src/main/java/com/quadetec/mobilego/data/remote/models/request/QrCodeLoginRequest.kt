/*
 * Gson request body for logging a user in by the code scanned from a QR image: the user id read
 * from the code, the device's identity and app version, and one location sample.
 */
package com.quadetec.mobilego.data.remote.models.request

import com.google.gson.annotations.SerializedName

data class QrCodeLoginRequest(
    @SerializedName("user_id")
    val userId: String,
    @SerializedName("device_identifier")
    val deviceIdentifier: String? = null,
    @SerializedName("device_name")
    val deviceName: String? = null,
    @SerializedName("device_id")
    val deviceId: Long? = null,
    @SerializedName("app_version")
    val appVersion: String? = null,
    @SerializedName("latitude")
    val latitude: Double? = null,
    @SerializedName("longitude")
    val longitude: Double? = null,
    @SerializedName("accuracy")
    val accuracy: Float? = null,
    @SerializedName("speed")
    val speed: Float? = null,
    @SerializedName("bearing")
    val bearing: Float? = null,
    @SerializedName("location_granted")
    val locationGranted: Boolean? = null,
    @SerializedName("is_mock")
    val isMock: Boolean? = null
)
