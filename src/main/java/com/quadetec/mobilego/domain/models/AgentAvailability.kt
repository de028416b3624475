package com.quadetec.mobilego.domain.models

/**
 * Agent Availability
 * Represents the agent's current status
 */
data class AgentAvailability(
    val agentId: Long,
    val status: AgentStatus,
    val currentCampaignId: Long?,
    val lastUpdatedAt: String
)
