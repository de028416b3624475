/*
 * Carries a server reply of campaign leads, with SerializedName mapping the snake_case JSON keys
 * onto camelCase properties.
 */
package com.quadetec.mobilego.data.remote.models.response

import com.google.gson.annotations.SerializedName

/**
 * Leads arrive either in data or split into retryLeads and normalLeads, and each list may be null.
 */
data class CampaignLeadsApiResponse(
    val success: Boolean = true,
    val message: String? = null,
    @SerializedName("retry_separate_queue") val retrySeparateQueue: Boolean = false,
    val data: List<CampaignLeadResponse>? = null,
    @SerializedName("retry_leads") val retryLeads: List<CampaignLeadResponse>? = null,
    @SerializedName("normal_leads") val normalLeads: List<CampaignLeadResponse>? = null
)
