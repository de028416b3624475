package com.quadetec.mobilego.domain.models

/**
 * Device Status
 * Whether a registered device is in use.
 */
enum class DeviceStatus {
    ACTIVE,
    INACTIVE
}
