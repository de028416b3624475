/*
 * Gson request body carrying a required status string, plus optional notes and a next follow-up
 * time string.
 */
package com.quadetec.mobilego.data.remote.models.request

import com.google.gson.annotations.SerializedName

data class UpdateCampaignLeadRequest(
    val status: String,
    val notes: String? = null,
    @SerializedName("next_followup_at") val nextFollowupAt: String? = null
)
