package com.quadetec.mobilego.domain.models

/**
 * Device
 * Represents a device
 * 
 * Here are the important fields:
 * - id: Unique identifier for the device
 * - deviceName: Name of the device
 * - deviceIdentifier: Identifier of the device
 * - simPhoneNumber: The phone number associated with this device's SIM
 * - simOperator: The carrier/operator name
 * - androidVersion: Android version of the device
 * - deviceModel: Model of the device
 * - appVersion: Version of the app
 * - status: Current status
 * - lastHeartbeatAt: When the device last sent a heartbeat
 * - assignedTo: The user assigned to this device (if any)
 */
data class Device(
    val id: Long,
    val deviceName: String,
    val deviceIdentifier: String,
    val simPhoneNumber: String,
    val simOperator: String?,
    val androidVersion: String?,
    val deviceModel: String?,
    val appVersion: String?,
    val status: DeviceStatus,
    val lastHeartbeatAt: String?,
    val assignedTo: AssignedUser?
)
