package com.quadetec.mobilego.domain.models

/**
 * Assigned User
 * User details for assigned devices
 */
data class AssignedUser(
    val id: Long,
    val name: String,
    val email: String?
)
