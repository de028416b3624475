/*
 * Holds outbound request settings, with SerializedName binding each snake_case JSON key to its
 * property.
 */
package com.quadetec.mobilego.data.remote.models.response

import com.google.gson.annotations.SerializedName

data class OutboundRequestConfigResponse(
    val enabled: Boolean,
    @SerializedName("ring_seconds") val ringSeconds: Int,
    @SerializedName("retry_minutes") val retryMinutes: Int,
    @SerializedName("auto_popup") val autoPopup: Boolean = true,
    @SerializedName("auto_accept") val autoAccept: Boolean = false,
    @SerializedName("follow_up_automation") val followUpAutomation: FollowUpAutomationConfigResponse? = null,
)
