/*
 * Device-token refresh body; the unannotated device_identifier serializes under its own property
 * name, and the other ids default to null.
 */
package com.quadetec.mobilego.data.remote.models.request

import com.google.gson.annotations.SerializedName

data class RefreshDeviceTokenRequest(
    val device_identifier: String,
    @SerializedName("client_id") val clientId: Long? = null,
    @SerializedName("device_id") val deviceId: Long? = null,
    @SerializedName("user_id") val userId: Long? = null,
)
