/*
 * Identifies a user by numeric id and name; email may be null.
 */
package com.quadetec.mobilego.data.remote.models.response

data class AssignedUser(
    val id: Long,
    val name: String,
    val email: String?
)
