/*
 * Describes one phone call as a Gson-serialized request body. Only phone number, call type and
 * source are required; timing, SIM, location and metadata fields default to null, and Gson's
 * default settings leave null fields out of the JSON.
 */
package com.quadetec.mobilego.data.remote.models.request

import com.google.gson.annotations.SerializedName

/**
 * Keys follow the SerializedName values. Source, duration and metadata keep their property names,
 * while locationGranted and isMock become location_granted and is_mock.
 */
data class CallLogRequest(
    @SerializedName("phone_number")
    val phone_number: String,

    @SerializedName("call_type")
    val call_type: String,
    val source: String,

    @SerializedName("started_at")
    val started_at: String? = null,

    @SerializedName("ended_at")
    val ended_at: String? = null,

    val duration: Long? = null,

    @SerializedName("device_identifier")
    val device_identifier: String? = null,

    @SerializedName("sim_slot")
    val sim_slot: Int? = null,

    @SerializedName("sim_iccid")
    val sim_iccid: String? = null,

    @SerializedName("sim_imsi")
    val sim_imsi: String? = null,

    val metadata: Map<String, String>? = null,

    @SerializedName("client_call_id")
    val client_call_id: String? = null,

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
