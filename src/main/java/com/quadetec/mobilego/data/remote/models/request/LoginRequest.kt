/*
 * Gson request body for a device login: the device identifier and the API token the device was
 * registered with.
 */
package com.quadetec.mobilego.data.remote.models.request

import com.google.gson.annotations.SerializedName

data class LoginRequest(
    @SerializedName("device_identifier")
    val deviceIdentifier: String,
    @SerializedName("api_token")
    val apiToken: String
)
