/*
 * Holds follow-up automation settings decoded from JSON via SerializedName keys.
 */
package com.quadetec.mobilego.data.remote.models.response

import com.google.gson.annotations.SerializedName

/**
 * Defaults: 30 pre-check minutes, a 10-minute reschedule interval, three retries, with disposition
 * and outbound accept required.
 */
data class FollowUpAutomationConfigResponse(
    @SerializedName("pre_check_minutes") val preCheckMinutes: Int = 30,
    @SerializedName("reschedule_interval_minutes") val rescheduleIntervalMinutes: Int = 10,
    @SerializedName("max_auto_retries") val maxAutoRetries: Int = 3,
    @SerializedName("require_disposition_to_complete") val requireDispositionToComplete: Boolean = true,
    @SerializedName("require_outbound_accept") val requireOutboundAccept: Boolean = true
)
