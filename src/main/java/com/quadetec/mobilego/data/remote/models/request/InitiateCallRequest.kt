/*
 * Gson request body for starting an outbound call through the server: the agent's SIM number,
 * the number to dial, and the optional lead, campaign, agent and queue the call belongs to, with
 * an optional time window.
 */
package com.quadetec.mobilego.data.remote.models.request

import com.google.gson.annotations.SerializedName

data class InitiateCallRequest(
    @SerializedName("from_number")
    val fromNumber: String,
    @SerializedName("to_number")
    val toNumber: String,
    @SerializedName("lead_id")
    val leadId: Long? = null,
    @SerializedName("campaign_id")
    val campaignId: Long? = null,
    @SerializedName("agent_id")
    val agentId: Long? = null,
    @SerializedName("queue_id")
    val queueId: Long? = null,
    @SerializedName("start_time")
    val startTime: Long? = null,
    @SerializedName("end_time")
    val endTime: Long? = null
)
