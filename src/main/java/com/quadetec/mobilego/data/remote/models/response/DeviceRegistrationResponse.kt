/*
 * Gson maps a device registration reply into the new device id, API token and full device record.
 */
package com.quadetec.mobilego.data.remote.models.response

import com.google.gson.annotations.SerializedName

data class DeviceRegistrationResponse(
    @SerializedName("device_id")
    val deviceId: Long,

    @SerializedName("api_token")
    val apiToken: String,

    val device: DeviceResponse
)
