package com.quadetec.mobilego.domain.models

/**
 * Agent Status
 * The agent's availability as the dashboard shows it; an agent is UNAVAILABLE until a status is
 * set.
 */
enum class AgentStatus {
    AVAILABLE,
    ON_BREAK,
    AWAY,
    UNAVAILABLE
}
