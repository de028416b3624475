/*
 * Session refresh body in which only deviceIdentifier is required; the ids and email default to
 * null, and the unannotated email serializes under its property name.
 */
package com.quadetec.mobilego.data.remote.models.request

import com.google.gson.annotations.SerializedName

data class RefreshUserSessionRequest(
    @SerializedName("device_identifier")
    val deviceIdentifier: String,
    @SerializedName("client_id")
    val clientId: Long? = null,
    @SerializedName("device_id")
    val deviceId: Long? = null,
    @SerializedName("user_id")
    val userId: Long? = null,
    val email: String? = null,
)
