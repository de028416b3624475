/*
 * Identifies a lead by id, with name, phone and an optional email.
 */
package com.quadetec.mobilego.data.remote.models.response

data class LeadInfo(
    val id: Long,
    val name: String,
    val phone: String,
    val email: String?
)
