/*
 * Describes an already existing lead with its contact details and assigned agent.
 */
package com.quadetec.mobilego.data.remote.models.response

import com.google.gson.annotations.SerializedName

/**
 * Only id has no default and must always be supplied.
 */
data class ExistingLeadInfo(
    val id: Long,
    val name: String? = null,
    val phone: String? = null,
    @SerializedName("assigned_to") val assignedTo: Long? = null,
    @SerializedName("assigned_agent_name") val assignedAgentName: String? = null,
    @SerializedName("show_url") val showUrl: String? = null
)
