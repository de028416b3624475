package com.quadetec.mobilego.data.remote.models.response

import com.google.gson.annotations.SerializedName

// Device-based login response
// Returns device data and API token
data class DeviceLoginResponse(
    val device: DeviceResponse,
    @SerializedName("api_token")
    val apiToken: String
)
