/*
 * Holds one agent session as decoded from JSON, with each snake_case key mapped to a camelCase
 * property through its SerializedName annotation and every other property keyed by its own name.
 * Timestamps stay raw strings, and no parsing happens here.
 */
package com.quadetec.mobilego.data.remote.models.response

import com.google.gson.annotations.SerializedName

/**
 * endedAt and the pending-break fields are nullable, so callers must handle their absence, and
 * breakCategories nests a list of BreakCategoryResponse entries.
 */
data class SessionResponse(
    val id: Long,
    @SerializedName("agent_id")
    val agentId: Long,
    @SerializedName("started_at")
    val startedAt: String,
    @SerializedName("ended_at")
    val endedAt: String?,
    val status: String,
    @SerializedName("break_count")
    val breakCount: Int,
    @SerializedName("total_break_duration")
    val totalBreakDuration: Int,
    @SerializedName("is_on_break")
    val isOnBreak: Boolean,
    @SerializedName("blocks_campaign_calls")
    val blocksCampaignCalls: Boolean = false,
    @SerializedName("break_request_pending")
    val breakRequestPending: Boolean = false,
    @SerializedName("pending_break_log_id")
    val pendingBreakLogId: Long? = null,
    @SerializedName("pending_break_type")
    val pendingBreakType: String? = null,
    @SerializedName("pending_break_requested_at")
    val pendingBreakRequestedAt: String? = null,
    @SerializedName("break_categories")
    val breakCategories: List<com.quadetec.mobilego.data.remote.models.response.BreakCategoryResponse>? = null
)
