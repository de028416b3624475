package com.quadetec.mobilego.data.remote.models.response

/**
 * Bundles the parsed teams with the capability flag.
 */
data class TeamListResult(
    val teams: List<TeamResponse>,
    val canViewAgentDetails: Boolean
)
