/*
 * Describes a registered SIM as the server returns it, with JSON keys mapped through Gson's
 * SerializedName.
 */
package com.quadetec.mobilego.data.remote.models.response

import com.google.gson.annotations.SerializedName

/**
 * Identifier, number, status and registration time are non-nullable. deviceInfo and simInfo hold
 * free-form JSON objects as maps from strings to values of any type.
 */
data class IxveZoResponse(
    @SerializedName("registration_id")
    val registrationId: Long,

    @SerializedName("sim_number")
    val simNumber: String,

    @SerializedName("sim_iccid")
    val simIccid: String? = null,

    @SerializedName("sim_imsi")
    val simImsi: String? = null,

    @SerializedName("carrier_name")
    val carrierName: String? = null,

    @SerializedName("status")
    val status: String,

    @SerializedName("registered_at")
    val registeredAt: String,

    @SerializedName("last_verified_at")
    val lastVerifiedAt: String? = null,

    @SerializedName("device_info")
    val deviceInfo: Map<String, Any>? = null,

    @SerializedName("sim_info")
    val simInfo: Map<String, Any>? = null
)
