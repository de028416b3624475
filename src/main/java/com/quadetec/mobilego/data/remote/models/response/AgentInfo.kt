/*
 * Minimal agent identity record of id, name and optional role.
 */
package com.quadetec.mobilego.data.remote.models.response

data class AgentInfo(
    val id: Long,
    val name: String,
    val role: String? = null
)
