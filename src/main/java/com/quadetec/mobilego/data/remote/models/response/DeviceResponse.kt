package com.quadetec.mobilego.data.remote.models.response

import com.google.gson.annotations.SerializedName

// Device Response
data class DeviceResponse(
    val id: Long,

    @SerializedName("device_name")
    val deviceName: String,

    @SerializedName("device_identifier")
    val deviceIdentifier: String,

    @SerializedName("sim_phone_number")
    val simPhoneNumber: String,

    @SerializedName("sim_slot")
    val simSlot: Int? = null,

    @SerializedName("sim_operator")
    val simOperator: String?,

    @SerializedName("android_version")
    val androidVersion: String?,

    @SerializedName("device_model")
    val deviceModel: String?,

    @SerializedName("app_version")
    val appVersion: String?,

    // Device lifecycle status
    val status: String,

    @SerializedName("last_heartbeat_at")
    val lastHeartbeatAt: String?,

    @SerializedName("assigned_to")
    val assignedTo: AssignedUser?,

    // Whether the SIM is registered
    @SerializedName("is_registered")
    val isRegistered: Boolean? = null,

    // Whether an active assignment exists for this device
    @SerializedName("has_active_assignment")
    val hasActiveAssignment: Boolean? = null,

    // Whether this device can register a SIM
    @SerializedName("can_register_sim")
    val canRegisterSim: Boolean? = null,

    // Whether a SIM change has been approved for this device
    @SerializedName("has_approved_sim_change")
    val hasApprovedSimChange: Boolean? = null
)
