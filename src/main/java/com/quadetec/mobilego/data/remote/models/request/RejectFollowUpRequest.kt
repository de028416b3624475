package com.quadetec.mobilego.data.remote.models.request

/**
 * Request body for rejecting a follow-up
 */
data class RejectFollowUpRequest(
    val reason: String
)
