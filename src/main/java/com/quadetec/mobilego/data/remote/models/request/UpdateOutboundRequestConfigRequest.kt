/*
 * Carries the outbound request settings that Gson serializes with snake_case keys.
 */
package com.quadetec.mobilego.data.remote.models.request

import com.google.gson.annotations.SerializedName

/**
 * Popup defaults on, accept defaults off.
 */
data class UpdateOutboundRequestConfigRequest(
    val enabled: Boolean,
    @SerializedName("ring_seconds")
    val ringSeconds: Int,
    @SerializedName("retry_minutes")
    val retryMinutes: Int,
    @SerializedName("auto_popup")
    val autoPopup: Boolean = true,
    @SerializedName("auto_accept")
    val autoAccept: Boolean = false,
)
