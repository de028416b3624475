/*
 * Holds the login payload: a required email and password, plus optional device, SIM, app-version
 * and location details that Gson writes under the snake_case names set by each SerializedName
 * annotation.
 */
package com.quadetec.mobilego.data.remote.models.request

import com.google.gson.annotations.SerializedName

/**
 * Only email and password must be given; every other field defaults to null, so callers can fill
 * in just the device, SIM or location values they actually have.
 */
data class UserLoginRequest(
    val email: String,
    val password: String,
    @SerializedName("device_identifier")
    val deviceIdentifier: String? = null,
    @SerializedName("device_name")
    val deviceName: String? = null,
    @SerializedName("sim_phone_number")
    val simPhoneNumber: String? = null,
    @SerializedName("sim_slot")
    val simSlot: Int? = null,
    @SerializedName("active_sim_count")
    val activeSimCount: Int? = null,
    @SerializedName("sole_active_sim_slot")
    val soleActiveSimSlot: Int? = null,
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
    val isMock: Boolean? = null,
    @SerializedName("device_assigned_to")
    val deviceAssignedTo: String? = null,
) {
    /**
     * The SIM-calling login form: the user's email and password with the device identifier and
     * the user the device is assigned to, as read from the app preferences.
     */
    constructor(
        user_email: String,
        user_password: String,
        mobile_device_id: String?,
        device_assigned_to: String?,
    ) : this(email = user_email, password = user_password, deviceIdentifier = mobile_device_id, deviceAssignedTo = device_assigned_to)
}
