package com.quadetec.mobilego.data.remote.models.response

import com.google.gson.annotations.SerializedName

/**
 * API response with the plan configuration: plan, features and menu visibility.
 */
data class PlanConfigResponse(
    val plan: PlanInfo? = null,
    val features: List<String>? = null,
    @SerializedName("menu_visibility")
    val menuVisibility: Map<String, Boolean>? = null
)
