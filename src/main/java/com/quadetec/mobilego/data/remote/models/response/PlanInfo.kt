package com.quadetec.mobilego.data.remote.models.response

/**
 * Plan info from config response
 */
data class PlanInfo(
    val id: Long,
    val name: String,
    val status: String? = null
)
