/*
 * Holds a user's id, name and email, each declared non-null.
 */
package com.quadetec.mobilego.data.remote.models.response

data class UserInfo(
    val id: Long,
    val name: String,
    val email: String
)
