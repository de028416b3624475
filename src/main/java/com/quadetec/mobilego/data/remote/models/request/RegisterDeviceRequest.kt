package com.quadetec.mobilego.data.remote.models.request

/**
 * Request body for registering device.
 * Includes optional SIM details.
 */
data class RegisterDeviceRequest(
    val device_name: String,
    val device_identifier: String,
    val sim_phone_number: String,
    val sim_operator: String,
    val android_version: String,
    val device_model: String,
    val app_version: String,
    val bin_number: String,
    val sim_slot: Int? = null,
    val sim_iccid: String? = null,
    val sim_imsi: String? = null,
    val active_sim_count: Int? = null,
    val sole_active_sim_slot: Int? = null,
    val carrier_name: String? = null,
    val phone_line_number: String? = null
)
