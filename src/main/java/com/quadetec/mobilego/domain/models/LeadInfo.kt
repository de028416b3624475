package com.quadetec.mobilego.domain.models

/**
 * Lead Info
 * Lead details
 */
data class LeadInfo(
    val id: Long,
    val name: String,
    val phone: String,
    val email: String?
)
