/*
 * Holds messaging-session state decoded from JSON, with snake_case keys mapped to camelCase
 * properties through Gson's SerializedName.
 */
package com.quadetec.mobilego.data.remote.models.response

import com.google.gson.annotations.SerializedName

/**
 * Every property has a default, so an argument-free instance means no session sending, templates
 * allowed, zero seconds remaining and a 24-hour window.
 */
data class EngageSessionResponse(
    val kind: String? = null,
    val status: String? = null,
    @SerializedName("can_send_session") val canSendSession: Boolean = false,
    @SerializedName("can_send_template") val canSendTemplate: Boolean = true,
    @SerializedName("last_inbound_at") val lastInboundAt: String? = null,
    @SerializedName("expires_at") val expiresAt: String? = null,
    @SerializedName("remaining_seconds") val remainingSeconds: Int = 0,
    @SerializedName("remaining_label") val remainingLabel: String? = null,
    @SerializedName("compact_label") val compactLabel: String? = null,
    @SerializedName("window_hours") val windowHours: Int = 24,
    val notice: String? = null
)
